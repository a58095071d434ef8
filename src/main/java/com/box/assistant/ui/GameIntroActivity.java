package com.box.assistant.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.Events.GameFileEvent;
import com.box.assistant.basic.Events.GameFileListEvent;
import com.box.assistant.bean.CommentBean;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GdtData;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.dialog.RewardDialog;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.FavoriteEntity;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.GameIntroEntity;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.Logger;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.ShareHelper;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.ProgressButton;
import com.bumptech.glide.Glide;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.talmetec.core.EventTracker;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 游戏介绍页: the game's information, its rewards and comments (three rows each until "see more"),
 * related games, the favourite star, sharing and the play button, which downloads, installs and
 * opens the game like the list rows do.
 */
public class GameIntroActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "-->>" + GameIntroActivity.class.getSimpleName();

    RecyclerView rv_related_recommendation;
    RecyclerView rv_reward_list;
    RecyclerView rv_comment_list;
    TextView tv_game_name;
    ImageView iv_game_icon;
    TextView tv_installs;
    TextView tv_game_type;
    TextView tv_game_intro;
    RelativeLayout rl_remark_region;
    TextView tv_send;
    EditText et_commment;
    RelativeLayout ll_root;
    ProgressButton pb_play_game;
    ImageView iv_favorite_game;
    RelativeLayout rl_adv;

    private String gameId;
    /**
     * The list row the page was opened from, or one built from the loaded game. Needed to open the
     * game and to start a download before the page has loaded.
     */
    private GameEntity gameEntity;
    private BannerView bannerView;
    private GameIntroEntity.DataBean.GameBean game;
    private boolean favorite;
    private GamePageLists lists;
    private RewardDialog rewardDialog;
    private ProgressDialog progressDialog;
    private IWXAPI wxApi;
    private PopupWindow sharePopup;
    private ShareHelper shareHelper;

    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GameIntroActivity.class);
        intent.putExtra("game_id", gameId);
        context.startActivity(intent);
    }

    public static void startWithEntity(Context context, String gameId, GameEntity gameEntity) {
        Intent intent = new Intent(context, GameIntroActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_entity", gameEntity);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_intro;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    protected void afterCreate() {
        gameId = getIntent().getStringExtra("game_id");
        gameEntity = (GameEntity) getIntent().getSerializableExtra("game_entity");
        shareHelper = new ShareHelper(this);

        lists = new GamePageLists(this, rv_comment_list, rv_reward_list, rv_related_recommendation, R.layout.recommend_game_item);

        if (gameEntity != null) {
            showGame(gameEntity.getGame_title(), gameEntity.getGame_icon(), gameEntity.getGame_subtitle(), null, gameEntity.getGame_info());
        }
        updatePlayButton();
        loadGameIntro();
        lists.loadRewards();
        lists.loadComments();
        if (UserSession.isLoggedIn()) {
            requestFavorite("0");
        }
        // VIP users get no banner.
        if (!UserSession.isVip()) {
            showBannerAd();
        }
    }

    @Override
    protected void setupInputListener() {
    }

    private void showGame(String title, String icon, String type, String installs, String intro) {
        tv_game_name.setText(title);
        tv_game_type.setText(type);
        tv_installs.setText(installs);
        tv_game_intro.setText(intro);
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(this).load(icon).into(iv_game_icon);
        }
    }

    private String getPkgName() {
        if (game != null) {
            return game.getGame_pkgname();
        }
        return gameEntity == null ? null : gameEntity.getGame_pkgname();
    }

    /**
     * 加载游戏信息和相关推荐
     */
    private void loadGameIntro() {
        RetrofitClient.getService()
                .getGameIntro(gameId, UserSession.getUserInfo().openid, DeviceUtil.getAndroidId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = AesDecryptor.decrypt("AES_KEY_PLACEHOLDER", responseBody.string());
                            // Only the text before the first NUL character is JSON.
                            GameIntroEntity entity = GsonUtils.fromJson(result.split("\0")[0], GameIntroEntity.class);
                            if (entity.getCode() != 0 || entity.getData() == null || entity.getData().getGame() == null) {
                                ToastUtil.showShortToast(GameIntroActivity.this, entity.getMsg());
                                return;
                            }
                            bindGame(entity.getData().getGame());
                            if (entity.getSuggests() != null) {
                                lists.setRelated(entity.getSuggests());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void bindGame(GameIntroEntity.DataBean.GameBean bean) {
        game = bean;
        showGame(bean.getGame_title(), bean.getGame_icon(), bean.getGame_subtitle(), bean.getGame_installs(), bean.getGame_info());
        if (gameEntity == null) {
            // game_minsdk and plugin_count are text here and numbers in GameEntity.
            gameEntity = new GameEntity();
            gameEntity.setGame_id(bean.getGame_id());
            gameEntity.setGame_title(bean.getGame_title());
            gameEntity.setGame_icon(bean.getGame_icon());
            gameEntity.setGame_minsdk(Integer.parseInt(bean.getGame_minsdk()));
            gameEntity.setGame_feature(bean.getGame_feature());
            gameEntity.setGame_info(bean.getGame_info());
            gameEntity.setGame_download_url(bean.getGame_download_url());
            gameEntity.setGame_pkgname(bean.getGame_pkgname());
            gameEntity.setGame_version(bean.getGame_version());
            gameEntity.setPlugin_count(Integer.parseInt(bean.getPlugin_count()));
            gameEntity.setGame_catagory_int(bean.getGame_catagory_int());
            gameEntity.setGame_subtitle(bean.getGame_subtitle());
        }
        updatePlayButton();
    }

    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.pb_play_game:
                handlePlayClick();
                break;
            case R.id.iv_favorite_game:
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.showShortToast(this, getString(R.string.catalogue_login_first));
                } else {
                    // "1" adds the game to the account's favourites, "2" removes it.
                    requestFavorite(favorite ? "2" : "1");
                }
                break;
            case R.id.iv_share_game:
                showSharePopup();
                break;
            case R.id.ll_reward:
                showRewardDialog();
                break;
            case R.id.rl_reward_see_more:
                lists.expandRewards();
                break;
            case R.id.ll_remark:
                rl_remark_region.setVisibility(rl_remark_region.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_comment_see_more:
                lists.expandComments();
                break;
            case R.id.tv_send:
                sendComment();
                break;
        }
    }

    /**
     * The same checks as the comment tab of the old game page: signed in, not already the first
     * commenter, non-empty text. The comment only goes into the local list.
     */
    private void sendComment() {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showShortToast(this, getString(R.string.comment_noy_login_hint));
            return;
        }
        UserInfo userInfo = UserSession.getUserInfo();
        List<CommentBean> comments = lists.getComments();
        if (!comments.isEmpty() && comments.get(0).nickname.equals(userInfo.nickname)) {
            ToastUtil.showShortToast(this, "您已经评论过了");
        } else if (et_commment.getText().toString().isEmpty()) {
            ToastUtil.showShortToast(this, "评论不能为空");
        } else {
            CommentBean commentBean = new CommentBean();
            commentBean.nickname = userInfo.nickname;
            commentBean.head_icon = userInfo.headIcon;
            commentBean.remark_content = et_commment.getText().toString();
            commentBean.remark_time = "0";
            commentBean.remark_count = "0";
            comments.add(0, commentBean);
            lists.showComments();
            et_commment.setText("");
            rl_remark_region.setVisibility(View.GONE);
        }
    }

    /**
     * favor_type "0" lists the account's favourites, "1" adds this game and "2" removes it; every
     * answer carries the list after the change, which sets the star.
     */
    private void requestFavorite(final String favorType) {
        String openid = UserSession.getUserInfo().openid;
        String androidID = DeviceUtil.getAndroidId(getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("open_id", openid);
        params.put("game_id", gameId);
        params.put("favor_type", favorType);
        params.put("android_id", androidID);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));
        RetrofitClient.getService().getFavoriteList(openid, gameId, favorType, sign, androidID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String result = AesDecryptor.decrypt("YOUR_AES_KEY", value.string());
                            FavoriteEntity entity = GsonUtils.fromJson(result.split("\0")[0], FavoriteEntity.class);
                            if (entity.getCode() != 0) {
                                ToastUtil.showShortToast(GameIntroActivity.this, entity.getMsg());
                                return;
                            }
                            favorite = false;
                            if (entity.getData() != null && entity.getData().getGames() != null) {
                                for (GameEntity favoriteGame : entity.getData().getGames()) {
                                    if (gameId != null && gameId.equals(favoriteGame.getGame_id())) {
                                        favorite = true;
                                    }
                                }
                            }
                            iv_favorite_game.setImageResource(favorite ? R.drawable.icon_favorite_on : R.drawable.icon_favorite_off);
                            if (!"0".equals(favorType)) {
                                ToastUtil.showShortToast(GameIntroActivity.this,
                                        getString(favorite ? R.string.catalogue_favorite_added : R.string.catalogue_favorite_removed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Status to button state, as in the list rows.
     */
    private void updatePlayButton() {
        pb_play_game.setShowBorder(true);
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(getPkgName());
        if (gameFile == null) {
            pb_play_game.reset();
            pb_play_game.setCurrentText("下载");
            pb_play_game.setState(0);
            return;
        }
        switch (gameFile.getDownloadStatus()) {
            case 0:
                pb_play_game.setState(5);
                break;
            case 1:
                pb_play_game.setState(1);
                pb_play_game.setProgressText("", gameFile.getProgress().floatValue());
                break;
            case 2:
            case 7:
                pb_play_game.setState(2);
                break;
            case 3:
            case 4:
            case 9:
                pb_play_game.setState(3);
                break;
            case 5:
                pb_play_game.setCurrentText("RESUME");
                pb_play_game.setState(0);
                break;
            case 6:
                pb_play_game.setCurrentText("CANCEL");
                pb_play_game.setState(0);
                break;
            case 8:
                pb_play_game.setState(4);
                break;
            default:
                break;
        }
    }

    /**
     * Status 0 downloads again, 1/5/7 pause, 2/6 resume, 3/4 install and 9 opens the game; with no
     * record a new download starts.
     */
    private void handlePlayClick() {
        if (gameEntity == null) {
            return;
        }
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(getPkgName());
        if (gameFile == null) {
            pb_play_game.setState(1);
            if (game != null) {
                AppDownloadHelper.downloadIntroGame(Integer.parseInt(game.getGame_minsdk()), game, game.getGame_pkgname());
            } else {
                GameActions.cleanGame(gameEntity);
            }
            return;
        }
        switch (gameFile.getDownloadStatus()) {
            case 0:
                pb_play_game.setState(1);
                AppDownloadHelper.redownloadGameFile(gameFile, gameFile.getPkgName(), "0", "0");
                break;
            case 1:
            case 5:
            case 7:
                pb_play_game.setState(2);
                GameActions.stopDownload(gameFile);
                break;
            case 2:
            case 6:
                pb_play_game.setState(1);
                GameActions.startDownload(gameFile);
                break;
            case 3:
            case 4:
                pb_play_game.setState(4);
                installGame(gameFile);
                EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                break;
            case 9:
                StartupActivity.launch(this, gameId, gameEntity, null);
                break;
            default:
                break;
        }
    }

    /**
     * Type "8" (BT) installs through the system installer, every other type into the sandbox.
     */
    private void installGame(final GameFile gameFile) {
        if (gameFile.getFilePath() == null) {
            return;
        }
        if ("8".equals(gameFile.getGame_type())) {
            File apk = new File(gameFile.getFilePath());
            if (ApkUtil.isApkValid(this, apk.getAbsolutePath())) {
                ApkUtil.installApk(this, apk);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
            return;
        }
        PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
            @Override
            public void onProgress(String name, long total, long current, int progress) {
                Logger.verbose("OnUnZiping:" + name + total + ":" + current + ":" + progress);
            }

            @Override
            public void onSuccess(Object o) {
                gameFile.setDownloadStatus(9);
                GameFileManager.getInstance().updateGameFile(gameFile);
                org.greenrobot.eventbus.EventBus.getDefault().post(new GameFileEvent(gameFile));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().notifyRedDotListeners();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                Logger.debug("OnInstallFail:" + msg);
            }
        });
    }

    @Subscribe
    public void onDownloadStatusUpdate(GameFileListEvent event) {
        if (event.gameFiles == null) {
            return;
        }
        for (GameFile gameFile : event.gameFiles) {
            if (gameFile.getPkgName() != null && gameFile.getPkgName().equals(getPkgName())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton();
                    }
                });
            }
        }
    }

    @Subscribe
    public void onInstallStatusUpdate(GameFileEvent event) {
        if (event.gameFile != null && event.gameFile.getDownloadStatus() == 9) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton();
                }
            });
        }
    }

    /**
     * 打赏: a logged-out user only gets a toast; the chosen amount becomes a WeChat pre-order.
     */
    private void showRewardDialog() {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showShortToast(this, getString(R.string.reward_not_login_hint));
            return;
        }
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
        }
        rewardDialog.setListener(new RewardDialog.OnRewardSelectedListener() {
            @Override
            public void onRewardSelected(String amount) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(GameIntroActivity.this);
                }
                progressDialog.setMessage("正在调起微信支付...");
                progressDialog.show();
                requestWxPay(amount);
            }
        });
        rewardDialog.show();
    }

    private void requestWxPay(String amount) {
        ApiRepository.preOrder(null, BasicActivity.LifeCycleEvent.ON_DESTROY, DeviceUtil.getAndroidId(this),
                UserSession.getUserInfo().nickname, amount, new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        super.onNext(value);
                        try {
                            String json = AesDecryptor.decrypt("YOUR_AES_KEY", value.string()).split("\0")[0];
                            JSONObject result = new JSONObject(json);
                            if ("SUCCESS".equals(result.getString("return_code"))) {
                                JSONObject appInfo = result.getJSONObject("appinfo");
                                PayReq req = new PayReq();
                                req.appId = appInfo.getString("appid");
                                req.partnerId = appInfo.getString("partnerid");
                                req.nonceStr = appInfo.getString("noncestr");
                                req.prepayId = appInfo.getString("prepayid");
                                req.sign = appInfo.getString("sign");
                                req.timeStamp = appInfo.getLong("timestamp") + "";
                                req.packageValue = "Sign=WXPay";
                                if (wxApi == null) {
                                    wxApi = WXAPIFactory.createWXAPI(GameIntroActivity.this, "YOUR_WX_APP_ID");
                                }
                                wxApi.registerApp("YOUR_WX_APP_ID");
                                wxApi.sendReq(req);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void showSharePopup() {
        if (sharePopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            sharePopup = new PopupWindow(this);
            sharePopup.setContentView(popupView);
            sharePopup.setWidth(DisplayUtil.dpToPx(this, 330));
            sharePopup.setHeight(DisplayUtil.dpToPx(this, 200));
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            ((LinearLayout) popupView.findViewById(R.id.ll_wxshare)).setOnClickListener(this);
            ((LinearLayout) popupView.findViewById(R.id.ll_wxfriendshare)).setOnClickListener(this);
            ((LinearLayout) popupView.findViewById(R.id.ll_qqshare)).setOnClickListener(this);
            ((LinearLayout) popupView.findViewById(R.id.ll_qqfriendshare)).setOnClickListener(this);
        }
        sharePopup.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
    }

    /**
     * A share button of the popup: the share picture is fetched and handed to WeChat or QQ.
     */
    @Override
    public void onClick(final View v) {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showShortToast(this, getString(R.string.catalogue_login_first));
            return;
        }
        ApiRepository.getShareImage(null, BasicActivity.LifeCycleEvent.ON_DESTROY, new BaseSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                super.onNext(body);
                try {
                    byte[] b = body.bytes();
                    shareBitmapTo(v, BitmapFactory.decodeByteArray(b, 0, b.length));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        sharePopup.dismiss();
    }

    private void shareBitmapTo(View v, Bitmap shareImage) {
        switch (v.getId()) {
            case R.id.ll_wxshare:
                shareHelper.shareImageToWx(605, shareImage);
                break;
            case R.id.ll_wxfriendshare:
                shareHelper.shareImageToWx(929, shareImage);
                break;
            case R.id.ll_qqshare:
                shareHelper.shareImageToQq(new ShareListener(), saveShareImage(shareImage));
                break;
            case R.id.ll_qqfriendshare:
                shareHelper.shareImageToQzone(new ShareListener(), saveShareImage(shareImage));
                break;
        }
    }

    @Nullable
    private String saveShareImage(Bitmap bitmap) {
        File file = new File(getExternalFilesDir("pic"), "share.png");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data, new ShareListener());
    }

    private class ShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showShortToast(GameIntroActivity.this, "分享错误");
        }

        @Override
        public void onCancel() {
            ToastUtil.showShortToast(GameIntroActivity.this, "分享已取消");
        }
    }

    private void showBannerAd() {
        BannerView bv = new BannerView(this, ADSize.BANNER, GdtData.GDT_APPID, GdtData.PC6_BANNER_ADID);
        bv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        bv.setRefresh(60);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceiv() {
            }
        });
        bv.loadAD();
        rl_adv.addView(bv);
        bannerView = bv;
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }
}

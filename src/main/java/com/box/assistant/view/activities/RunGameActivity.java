package com.box.assistant.view.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.bean.PluginInfoBeanV1;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.callback.PluginView;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.LoginPopup;
import com.box.assistant.dialog.RewardDialog;
import com.box.assistant.download.DownloadInfo2;
import com.box.assistant.download.Downloader;
import com.box.assistant.download.ResultObserver;
import com.box.assistant.fragment.CommentListFragment;
import com.box.assistant.fragment.RelatedGameFragment;
import com.box.assistant.fragment.RewardListFragment;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.dialog.VipExpireDialogFragment;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.presenter.PluginPresenter;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.ProgressAnimator;
import com.box.assistant.util.ShareHelper;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.vip.activity.VipActivity;
import com.game.boxzs.main.LoadingActivity;
import com.qq.e.ads.banner.BannerView;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RunGameActivity extends BasicMvpActivity implements View.OnClickListener, PluginView {

    @BindView(R.id.title_game_launcher_button)
    TextView mBtnLaunchGame;
    @BindView(R.id.left_arrow)
    ImageView mBtnBack;
    @BindView(R.id.title_game_name)
    TextView mGameName;
    @BindView(R.id.plugin_download_button)
    Button mBtnDownloadPlugin;
    @BindView(R.id.plugin_info)
    TextView mPluginDesc;
    @BindView(R.id.iv_game_icon)
    ImageView mIvGameIcon;
    @BindView(R.id.rv_plugin_selector)
    RecyclerView mPluginSelecter;
    @BindView(R.id.tv_plugin_title)
    TextView mPluginTitle;
    @BindView(R.id.tv_plugin_author)
    TextView tv_plugin_author;
    @BindView(R.id.ll_plugin_detail)
    LinearLayout mPluginDetail;
    @BindView(R.id.ll_plugin_detail_bar)
    LinearLayout mPluginDetailBar;
    @BindView(R.id.mod_hint)
    TextView mod_hint;
    @BindView(R.id.layout_mod)
    LinearLayout layout_mod;
    @BindView(R.id.divider_related)
    View divider_related;
    @BindView(R.id.tv_related)
    TextView tv_related;
    @BindView(R.id.divider_comment)
    View divider_comment;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.gdt_banner)
    FrameLayout gdt_banner;
    @BindView(R.id.divider_reward)
    View divider_reward;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.ll_reward)
    LinearLayout ll_reward;
    @BindView(R.id.ll_related)
    LinearLayout ll_related;
    private String pkgName;
    private String version;
    private String title;
    private BannerView bannerView;
    private ProgressDialog progressDialog;
    private Long downloadId;
    private List<PluginInfoBeanV1> pluginList;
    private PluginAdapter pluginAdapter;
    private Context context;
    private final String logTag = "-->>" + getClass().getSimpleName();
    private PluginInfoBeanV1 selectedPlugin;
    private int pluginId;
    private ProgressAnimator alphaAnimator;
    private LoginPopup loginDialog;
    private boolean waitingForLogin = false;
    public QqLoginListener qqLoginListener;
    PopupWindow sharePopup;
    Tencent tencent;
    ShareHelper shareHelper;
    private IWXAPI wxApi;
    private RewardListFragment rewardFragment;
    private Fragment relatedFragment;
    private Fragment commentFragment;
    private RewardDialog rewardDialog;

    private FragmentManager fragmentManager;

    int currentTab = 0;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pkgName = intent.getStringExtra("pkgname");
        version = intent.getStringExtra("version");
        downloadId = intent.getLongExtra("download_id", 0l);
        title = intent.getStringExtra("title");

        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        setContentView(R.layout.activity_run_game);

        ButterKnife.bind(this);

        initSdk();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        alphaAnimator = new ProgressAnimator();
        qqLoginListener = new QqLoginListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (presenter != null) {
            ((PluginPresenter) presenter).detachView();
        }
    }

    protected PluginPresenter newPresenter() {
        return new PluginPresenter(this, pkgName,version);
    }


    private void initSdk() {
        fragmentManager = getSupportFragmentManager();
        ((PluginPresenter) presenter).loadPlugins(this, LifeCycleEvent.ON_DESTROY);
        ((PluginPresenter) presenter).showBanner(this);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareHelper = new ShareHelper(this);
    }

    private void initListeners() {
        showGameInfo();
        PluginInstaller.installPlugin(this, "center.apk",pkgName,pluginId);
        PluginInstaller.installPlugin(this, "common.apk",pkgName,pluginId);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnLaunchGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pluginAdapter == null) {
                    ToastUtil.showShortToast(context, "正在初始化中，请稍后再试~~");
                    return;
                }
                if ("prime".equals(pluginAdapter.plugins.get(pluginAdapter.selectedPosition).plugin_pkgname)) {
                    PluginInstaller.uninstallAllPlugins(context, pluginId, pkgName);
                    LoadingActivity.launch(context,pkgName,pluginId);
                } else {
                    if (!UserSession.isLoggedIn()) {
                        ToastUtil.showShortToast(RunGameActivity.this,getString(R.string.login_please));
                        if (loginDialog == null) {
                            loginDialog = new LoginPopup();
                        }
                        loginDialog.show(RunGameActivity.this);
                        loginDialog.setLoginListener(new OnLoginListener() {
                            @Override
                            public void leftButton() {
                                loginWeChat(RunGameActivity.this);
                            }

                            @Override
                            public void rightButton() {
                                loginQq(RunGameActivity.this, qqLoginListener);
                            }
                        });
                    } else {
                        if (!UserSession.isVip()) {
                            EventTracker.reportHit(1007);
                            waitingForLogin = true;
                            showVipExpireDialog();
                        } else {
                            boolean installed = PluginInstaller.isPluginInstalled(context, pkgName, pluginAdapter.plugins.get(pluginAdapter.selectedPosition).plugin_pkgname, pluginId);
                            if (!installed) {
                                new AlertDialog.Builder(RunGameActivity.this).setTitle("下载").setMessage("插件未下载,是否下载安装插件?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 强制卸载所有插件
                                                PluginInstaller.uninstallAllPlugins(context, pluginId, pkgName);
                                                downloadPlugin();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, null)
                                        .show();
                            } else {
                                LoadingActivity.launch(context,pkgName,pluginId);
                            }
                        }
                    }
                }
            }
        });

        ll_comment.setOnClickListener(v -> switchTab(0));
        ll_reward.setOnClickListener(v -> switchTab(1));
        ll_related.setOnClickListener(v -> switchTab(2));

    }

    public void loginWeChat(Activity activity) {
        LoadingDialogHelper.show(activity, "正在加载");

        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    public void loginQq(Activity activity, IUiListener qqLoginListener) {
        LoadingDialogHelper.show(activity, "正在加载");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        if (!tencent.isSessionValid()) {

            tencent.login(activity, "all", qqLoginListener);
        }
    }

    private void showVipExpireDialog() {
        VipExpireDialogFragment vipExpireDialogFragment = new VipExpireDialogFragment();
        vipExpireDialogFragment.setListener(new VipExpireDialogFragment.VipClickListener() {
            @Override
            public void onVipClick(DialogFragment dialog, View view) {

                switch (view.getId()) {
                    case R.id.ll_join_vip:
                        startActivity(new Intent(RunGameActivity.this, VipActivity.class));
                        break;
                    case R.id.ll_share_obtain_member:
                        showSharePopup();
                        dialog.dismiss();
                        break;
                }

            }
        });
        vipExpireDialogFragment.show(getSupportFragmentManager(), "vip_expire");
    }

    public void showSharePopup() {

        if (sharePopup == null) {
            View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            sharePopup = new PopupWindow(RunGameActivity.this);
            sharePopup.setContentView(shareView);
            sharePopup.setWidth(DisplayUtil.dpToPx(this, 330));
            sharePopup.setHeight(DisplayUtil.dpToPx(this, 200));
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            //设置背景透明度
            sharePopup.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout wxShare = shareView.findViewById(R.id.ll_wxshare);
            LinearLayout wxFriendShare = shareView.findViewById(R.id.ll_wxfriendshare);
            LinearLayout qqShare = shareView.findViewById(R.id.ll_qqshare);
            LinearLayout qqFriendShare = shareView.findViewById(R.id.ll_qqfriendshare);
            wxShare.setOnClickListener(this);
            wxFriendShare.setOnClickListener(this);
            qqShare.setOnClickListener(this);
            qqFriendShare.setOnClickListener(this);

            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    startAlphaAnimation();
                }
            });
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        } else {
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);

        }
        startAlphaAnimation();

    }

    private float alpha = 1.0f;
    private boolean alphaReversed = false;

    // Dims the window while the share popup is shown and restores it on dismiss
    private void startAlphaAnimation() {
        alphaAnimator.setAnimationParams(0.4f, 1.0f, 300);
        alphaAnimator.setUpdateListener(new ProgressAnimator.AnimationUpdateListener() {
            @Override
            public void onUpdate(float value) {
                alpha = alphaReversed ? value : 1.4f - value;
                setWindowAlpha(alpha);
            }
        });
        alphaAnimator.setEndListener(new ProgressAnimator.AnimationEndListener() {
            @Override
            public void onEnd(Animator animation) {
                alphaReversed = !alphaReversed;
            }
        });
        alphaAnimator.start();
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }

    private void showGameInfo() {
        mGameName.setText(title + " v" + version);
        InstalledInfo info = BoxEngine.get().getInstalledInfo(pkgName, 0);
        Drawable icon = null;
        if (null != info) {
            icon = info.getApplicationInfo(info.getInstalledUsers()[0]).loadIcon(getPackageManager());
            mIvGameIcon.setImageDrawable(icon);
        } else {
            Toast.makeText(context, "启动失败..." + pkgName, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    @Override
    public void showPlugins(Boolean success, List<PluginInfoBeanV1> plugins) {
        mPluginSelecter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPluginSelecter.setItemAnimator(new DefaultItemAnimator());
        mPluginSelecter.setHasFixedSize(true);
        mPluginSelecter.setVisibility(View.VISIBLE);
        pluginList = plugins;
        pluginAdapter = new PluginAdapter(this, pluginList);
        setupPluginList(pluginAdapter);
        Log.i(logTag, plugins + "");
        mPluginSelecter.setAdapter(pluginAdapter);

    }

    public void setupPluginList(PluginAdapter pluginAdapter) {
        List<PluginInfoBeanV1> plugins = pluginAdapter.getPlugins();
        if (plugins != null) {


            int horizontalPadding = (int) getResources()
                    .getDimension(R.dimen.dp_15);
            /**每个item之间的间隔**/
            int itemSpacing = (int) getResources()
                    .getDimension(R.dimen.dp_4);
            int normalBackgroundRes = R.drawable.plugin_item_normal_3;
            int pressedBackgroundRes = R.drawable.plugin_item_pressed_3;
            switch (plugins.size()) {
                case 2:
                    normalBackgroundRes = R.drawable.plugin_item_normal_1;
                    pressedBackgroundRes = R.drawable.plugin_item_pressed_1;
                    break;
                case 3:
                    horizontalPadding = (int) getResources()
                            .getDimension(R.dimen.dp_11);
                    itemSpacing = (int) getResources()
                            .getDimension(R.dimen.dp_8);
                    normalBackgroundRes = R.drawable.plugin_item_normal_2;
                    pressedBackgroundRes = R.drawable.plugin_item_pressed_2;
                    break;
                case 4:
                    horizontalPadding = (int) getResources()
                            .getDimension(R.dimen.dp_16);
                    itemSpacing = (int) getResources()
                            .getDimension(R.dimen.dp_3);
                    break;
                default:
                    horizontalPadding = (int) getResources()
                            .getDimension(R.dimen.dp_9);
                    itemSpacing = (int) getResources()
                            .getDimension(R.dimen.dp_1);
                    break;
            }
            int verticalPadding = (int) getResources()
                    .getDimension(R.dimen.dp_20);
            /**每个应用如果有多个插件的话，每个插件图标之间的间隔设置**/
            mPluginSelecter.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            pluginAdapter.setBackgrounds(itemSpacing,normalBackgroundRes , pressedBackgroundRes);
            mPluginSelecter.setVisibility(View.VISIBLE);
            mPluginDetailBar.setVisibility(View.VISIBLE);
            if(pluginAdapter.getPlugins().size() > 1){
                pluginAdapter.selectedPosition = 1;
            }

        } else {
            this.mPluginSelecter.setVisibility(View.GONE);
            this.mPluginDetailBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        shareGame(v);
    }

    private void shareGame(View v) {
        UserInfo userInfo = UserSession.getUserInfo();
        String sharePic = userInfo.share_pic;

        if (!TextUtils.isEmpty(sharePic)) {
            ApiClient.getInstance().downloadImage(sharePic)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object o) {
                    handleResponse((ResponseBody) o);
                }
                private void handleResponse(ResponseBody responseBody) {
                    try {
                        byte[] byteArray = responseBody.bytes();
                        Bitmap shareBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        shareBitmap(v,shareBitmap);

                    } catch (IOException e) {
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
    }

    private void shareBitmap(View v, Bitmap shareBitmap) {
        switch (v.getId()) {
            case R.id.ll_wxshare:
                shareHelper.shareImageToWx(605, shareBitmap);
                break;
            case R.id.ll_wxfriendshare:
                shareHelper.shareImageToWx(929, shareBitmap);

                break;
            case R.id.ll_qqshare:
                String picPath = saveShareImage(getApplicationContext(), shareBitmap);
                shareHelper.shareImageToQq( new ShareListener(),picPath);

                break;
            case R.id.ll_qqfriendshare:
                picPath = saveShareImage(getApplicationContext(), shareBitmap);
                shareHelper.shareImageToQzone(new ShareListener(),picPath);
                break;
            default:
                break;
        }
    }


    public String saveShareImage(Context context, Bitmap bmp) {
        String fileName = "share.png";
        String picPath = null;
        String path = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED) ?
                context.getExternalFilesDir("pic").getAbsolutePath() :
                context.getApplicationContext().getFilesDir().getAbsolutePath()
                        + "/pic/";

        try {
            File file = new File(path + File.separator + fileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            picPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return picPath;
    }



    private void requestShareReward() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openid", UserSession.getUserInfo().openid);
        String sig = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
        ApiRepository.requestShare(this,
                LifeCycleEvent.ON_DESTROY,
                UserSession.getUserInfo().openid, sig,
                new BaseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        ResponseBody responseBody = (ResponseBody) o;
                        super.onNext(responseBody);
                        String result = null;
                        try {
                            result = responseBody.string();
                            Log.i(logTag, "requestShareApi " + result);

                            JSONObject rootJson = new JSONObject(result);
                            int ret_code = rootJson.getInt("ret_code");
                            JSONObject infoJson = rootJson.getJSONObject("user_info");
                            String valid_period = infoJson.getString("valid_period");
                            String vip_level = infoJson.getString("vip_level");
                            if (ret_code == 0) {
                                UserInfo userInfo = UserSession.getUserInfo();
                                userInfo.valid_period = valid_period;
                                UserSession.saveUserInfo(userInfo);

                                ToastUtil.showShortToast(RunGameActivity.this, "分享成功，您已获得会员特权");
                            }
                            if (sharePopup != null) {
                                sharePopup.dismiss();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void downloadPlugin() {

        Downloader.getInstance().download(
                pluginAdapter.plugins.get(pluginAdapter.selectedPosition).download_url,
                new ResultObserver() {

                    @Override
                    public void onNext(Object value) {
                        setResult((DownloadInfo2) value);
                    }

                    @Override
                    public void setResult(DownloadInfo2 result) {
                        super.setResult(result);
                        mBtnDownloadPlugin.setText("下载中");


                    }

                    @Override
                    public void onComplete() {
                        if (result != null) {
                            mBtnDownloadPlugin.setText("已下载");
                            String target = MyApplication.getInstance().getFilesDir().getPath() + File.separator + result.getFileName();

                            Log.i(logTag, "path =" + target + ",mGamePkgname=" + pkgName + ",downloadInfo.getFileName()=" + result.getFileName());
                            PluginInstaller.ensurePluginInstalled(context, target,
                                    pluginId, pkgName, result.getFileName(), true);
                            LoadingActivity.launch(context,pkgName,pluginId);
                            return;
                        }
                    }
                });
    }

    void showPluginDetail(PluginInfoBeanV1 selectedPlugin) {
        mPluginTitle.setText(selectedPlugin.plugin_name);
        if(selectedPlugin.plugin_author == null || "".equals(selectedPlugin.plugin_author)){
            tv_plugin_author.setVisibility(View.GONE);
        }
        mPluginDesc.setText("详情:" + selectedPlugin.plugin_desc);
        if (!selectedPlugin.plugin_pkgname.equals("prime")) {
            layout_mod.setVisibility(View.VISIBLE);
            switchTab(0);
            mPluginDetail.setVisibility(View.VISIBLE);
            mPluginDetailBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPluginDetail.getVisibility() == View.GONE) {
                        mPluginDetail.setVisibility(View.VISIBLE);
                    } else {
                        mPluginDetail.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            Log.i(logTag,"prime被选中，需要隐藏三个fragment");
            this.mPluginDetail.setVisibility(View.GONE);
            mod_hint.setVisibility(View.GONE);
            layout_mod.setVisibility(View.GONE);
            mPluginDetailBar.setOnClickListener(null);
        }


        final boolean installed = PluginInstaller.isPluginInstalled(context,
                pkgName,
                this.selectedPlugin.plugin_pkgname, pluginId);
        if (this.selectedPlugin != null &&  installed) {
            mBtnDownloadPlugin.setText("已下载");
        } else {
            mBtnDownloadPlugin.setText("下载");
        }
        mBtnDownloadPlugin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserSession.isVip()) {
                    if (!installed) {
                        downloadPlugin();
                    }
                } else {
                    if (UserSession.isLoggedIn()) {
                        waitingForLogin = true;
                        showVipExpireDialog();
                    } else {
                        ToastUtil.showShortToast(RunGameActivity.this,getString(R.string.login_please));
                        if (loginDialog == null) {
                            loginDialog = new LoginPopup();
                        }
                        loginDialog.show(RunGameActivity.this);
                        loginDialog.setLoginListener(new OnLoginListener() {
                            @Override
                            public void leftButton() {
                                loginWeChat(RunGameActivity.this);
                            }

                            @Override
                            public void rightButton() {
                                loginQq(RunGameActivity.this, qqLoginListener);
                            }
                        });

                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (waitingForLogin) {
            waitingForLogin = false;
            loginWithOpenId(this, UserSession.getUserInfo().openid);
        }
    }


    public void loginWithOpenId(BasicActivity activity, String openId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openid", openId);
        paramsMap.put("device_token", MyApplication.pushDeviceToken);
        String sig = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
        ApiRepository.login(activity,
                LifeCycleEvent.ON_DESTROY,
                openId, MyApplication.pushDeviceToken, sig,
                new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((UserInfoResponse) o);
                    }

                    private void handleResponse(UserInfoResponse responseBody) {
                        super.onNext(responseBody);
                        if (responseBody.ret_code == 0) {
                            UserInfoResponse.UserInfo2 userInfo2 = responseBody.userInfo;
                            if (userInfo2 != null) {
                                UserInfo userInfo = UserSession.getUserInfo();
                                userInfo.vip_level = userInfo2.vipLevel;
                                userInfo.valid_period = userInfo2.validPeriod;
                                UserSession.saveUserInfo(userInfo);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });


    }

    @Override
    public void showAd(BannerView bv) {
        gdt_banner.addView(bv);
        bannerView = bv;
    }


    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {

            LoadingDialogHelper.dismiss();
            requestShareReward();
        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();

        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();

            ToastUtil.showShortToast(RunGameActivity.this, "分享已取消");

        }

    }

    private class QqLoginListener implements IUiListener {

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            Toast.makeText(RunGameActivity.this, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "用户取消授权");

        }

        @Override
        public void onComplete(Object arg0) {
            LoadingDialogHelper.dismiss();

            try {
                String openId = ((JSONObject) arg0).getString("openid");
                String accessToken = ((JSONObject) arg0).getString("access_token");
                String expires = ((JSONObject) arg0).getString("expires_in");
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expires);
                QQToken qqToken = tencent.getQQToken();
                new com.tencent.connect.UserInfo(RunGameActivity.this, qqToken).getUserInfo(new IUiListener() {

                    @Override
                    public void onCancel() {
                        ToastUtil.showShortToast(RunGameActivity.this, "QQ登录onCancel");
                        LoadingDialogHelper.dismiss();
                    }

                    @Override
                    public void onComplete(Object arg0) {

                        try {
                            String figureurl_qq_1 = ((JSONObject) arg0).getString("figureurl_qq_1");
                            String figureurl_qq_2 = ((JSONObject) arg0).getString("figureurl_qq_2");
                            String nickname = ((JSONObject) arg0).getString("nickname");
                            String gender = ((JSONObject) arg0).getString("gender");
                            final UserInfo userInfo = UserSession.getUserInfo();
                            userInfo.openid = openId;
                            userInfo.setThirdNickname(nickname);
                            userInfo.user_sex = gender;
                            if (!figureurl_qq_2.equals("")) {
                                userInfo.headIcon = figureurl_qq_2;
                            } else {
                                userInfo.headIcon = figureurl_qq_1;
                            }

                            UserSession.saveUserInfo(userInfo);
                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("openid", openId);
                            paramsMap.put("device_token", MyApplication.pushDeviceToken);
                            String sig = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
                            ApiClient.getInstance().login(openId, MyApplication.pushDeviceToken, sig)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleResponse((UserInfoResponse) o);
                                        }

                                        private void handleResponse(UserInfoResponse responseBody) {

                                            if (responseBody.status == 0) {
                                                UserInfoResponse.UserInfo2 userInfo2 = responseBody.userInfo;
                                                if (userInfo2 != null) {
                                                    final UserInfo loginInfo = UserSession.getUserInfo();
                                                    loginInfo.user_id = userInfo2.userId;
                                                    loginInfo.openid = openId;
                                                    loginInfo.nickname = userInfo2.nickname;
                                                    loginInfo.headIcon = userInfo.headIcon;
                                                    loginInfo.phone_num = userInfo2.phoneNum;
                                                    loginInfo.birthday = userInfo2.birthday;
                                                    loginInfo.integral = userInfo2.integral;
                                                    loginInfo.mail = userInfo2.mail;
                                                    loginInfo.qq = userInfo2.qqAccount;
                                                    loginInfo.user_sex = userInfo2.userSex;
                                                    loginInfo.userToken = userInfo2.userToken;
                                                    loginInfo.vip_level = userInfo2.vipLevel;
                                                    loginInfo.qq = "qq";
                                                    loginInfo.valid_period = userInfo2.validPeriod;
                                                    loginInfo.packet_pos = userInfo2.packetPos;
                                                    loginInfo.money_status = userInfo2.moneyStatus;
                                                    loginInfo.money = userInfo2.money;
                                                    loginInfo.share_pic = userInfo2.sharePic;
                                                    UserSession.saveUserInfo(loginInfo);
                                                    if (!"".equals(userInfo2.extraInfo) && userInfo2.extraInfo != null) {
                                                        ToastUtil.showShortToast(MyApplication.getInstance(), "QQ登录成功！" + userInfo2.extraInfo + "积分");
                                                    } else {
                                                        ToastUtil.showShortToast(MyApplication.getInstance(), "QQ登录成功！");
                                                    }
                                                }
                                            }
                                        }


                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtil.showShortToast(RunGameActivity.this, "登录失败!!");
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(UiError arg0) {
                        ToastUtil.showShortToast(RunGameActivity.this, "QQ登录onError");
                        LoadingDialogHelper.dismiss();
                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(logTag, "错误 =" + e.getMessage());
            }


        }

        @Override
        public void onError(UiError arg0) {
            LoadingDialogHelper.dismiss();
            Toast.makeText(RunGameActivity.this, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "授权失败");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data, new ShareListener());
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    private class PluginAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

        public List<PluginInfoBeanV1> plugins = new ArrayList<PluginInfoBeanV1>();

        private Context context;
        public int selectedPosition = 0;
        private List<Integer> selectedIndices = new ArrayList<Integer>();
        private LayoutInflater inflater;

        private int normalBackgroundRes = R.drawable.plugin_item_normal_3;
        private int pressedBackgroundRes = R.drawable.plugin_item_pressed_3;
        private int itemSpacing;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPluginItem((PluginViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public PluginAdapter(Context context, List<PluginInfoBeanV1> plugins) {
            addDefaultPlugin();
            if (plugins != null) {
                this.plugins.addAll(plugins);
            }
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            refresh();

        }

        public List<PluginInfoBeanV1> getPlugins() {
            return plugins;
        }

        private void addDefaultPlugin() {
            PluginInfoBeanV1 prime = new PluginInfoBeanV1();
            prime.id = 0;
            prime.plugin_pkgname = "prime";
            prime.plugin_name = "原生版";
            prime.plugin_desc = "体验原滋原味的游戏";
            plugins.add(prime);
        }

        public void setBackgrounds(int itemSpacing, int normal, int pressed) {
            this.pressedBackgroundRes = pressed;
            this.normalBackgroundRes = normal;
            this.itemSpacing = itemSpacing;

        }

        private void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return plugins.size();
        }
        public void bindPluginItem(PluginViewHolder holder, final int position) {
            PluginInfoBeanV1 plugin = plugins.get(position);
            holder.nameView.setText(plugin.plugin_name);
            RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.itemLayout.setLayoutParams(itemParam);
            if (selectedPosition == position) {
                holder.nameView.setTextColor(Color.parseColor("#ffffff"));
                holder.iconView.setImageResource(R.drawable.plugin_icon_pressed_1);
                holder.itemLayout.setBackgroundResource(pressedBackgroundRes);
                selectedPlugin = plugin;
                showPluginDetail(plugin);
                if(!"prime".equals(plugin.plugin_pkgname)) {
                    EventTracker.reportHit(1008);
                }
            } else {
                holder.nameView.setTextColor(Color.parseColor("#1296db"));
                holder.iconView.setImageResource(R.drawable.plugin_icon_normal_1);
                holder.itemLayout.setBackgroundResource(normalBackgroundRes);
            }
            if(!"prime".equals(plugin.plugin_pkgname)) {
                holder.cornerMark.setVisibility(View.VISIBLE);
            }else{
                holder.cornerMark.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(logTag, "itemView.setOnClickListener 被点击了 " + position);
                    if (selectedPosition == position) {
                        holder.nameView.setTextColor(Color.parseColor("#ffffff"));
                        holder.iconView.setImageResource(R.drawable.plugin_icon_pressed_1);
                        holder.itemLayout.setBackgroundResource(pressedBackgroundRes);
                        showPluginDetail(plugin);
                    } else {
                        holder.nameView.setTextColor(Color.parseColor("#1296db"));
                        holder.iconView.setImageResource(R.drawable.plugin_icon_normal_1);
                        holder.itemLayout.setBackgroundResource(normalBackgroundRes);
                    }
                    notifyDataSetChanged();
                    selectedPosition = position;
                    selectedPlugin = plugin;
                }
            });
        }


        public PluginViewHolder createItemHolder(ViewGroup parent, int position) {
            View view = inflater.inflate(R.layout.game_plugin_item, parent, false);
            return new PluginViewHolder(view);
        }

    }
    class PluginViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public ImageView iconView;
        public TextView nameView;
        public ImageView cornerMark;
        public PluginViewHolder(View itemView) {
            super(itemView);
            itemLayout =  itemView.findViewById(R.id.ll_plugin_item);
            iconView =  itemView.findViewById(R.id.plugin_item_icon);
            nameView =  itemView.findViewById(R.id.plugin_item_name);
            cornerMark = itemView.findViewById(R.id.cornarmark);
        }
    }

    public void switchTab(int position){
        resetTabColors();
        switch (position) {
            case 1:
                tv_reward.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_reward.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_related.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_related.setVisibility(View.VISIBLE);
                break;
            case 0:
                tv_comment.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_comment.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 1:
                rewardFragment = (RewardListFragment) fragmentManager.findFragmentByTag("-->>RewardListFragment");
                if (rewardFragment == null) {
                    rewardFragment = RewardListFragment.lazyLoadIfNeeded();
                    rewardFragment.setOnRewardClickListener(new RewardListFragment.OnRewardClickListener() {
                        @Override
                        public void onRewardClick(View view) {
                            showRewardDialog();
                        }
                    });
                    transaction.add(R.id.frameLayout, rewardFragment, "-->>RewardListFragment");
                    Log.i(logTag, " case 2://相关推荐 rewardFragment == null");
                }
                transaction.show(rewardFragment);
                break;
            case 2:
                relatedFragment = fragmentManager.findFragmentByTag("-->>RelatedGameFragment");
                if (relatedFragment == null) {
                    relatedFragment = RelatedGameFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.frameLayout, relatedFragment, "-->>RelatedGameFragment");
                    Log.i(logTag, " case 2://相关推荐 relatedGameFragment == null");
                }
                transaction.show(relatedFragment);

                break;
            case 0:
                commentFragment = fragmentManager.findFragmentByTag("-->>CommentListFragment");
                if (commentFragment == null) {
                    commentFragment = CommentListFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.frameLayout, commentFragment, "-->>CommentListFragment");
                    Log.i(logTag, " case 2://相关推荐 commentFragment == null");
                }
                transaction.show(commentFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void showRewardDialog() {
            if (UserSession.isLoggedIn()) {
                if (rewardDialog == null) {
                    rewardDialog = new RewardDialog(this);
                }
                rewardDialog.setListener(new RewardDialog.OnRewardSelectedListener() {
                    @Override
                    public void onRewardSelected(String value) {
                        if(progressDialog == null) {
                            progressDialog = new ProgressDialog(RunGameActivity.this);
                        }
                        progressDialog.setMessage("正在调起微信支付...");
                        progressDialog.show();
                        requestWxPay(value);
                    }
                });
                rewardDialog.show();
            } else {
                ToastUtil.showShortToast(context, getString(R.string.reward_not_login_hint));
            }
    }

    public static boolean paySucceeded;
    public static String payOutTradeNo;
    public void requestWxPay(String value) {
        Log.i("-->>", "开始打赏");
        ApiRepository.preOrder(this, LifeCycleEvent.ON_DESTROY,
                DeviceUtil.getAndroidId(this),
                UserSession.getUserInfo().nickname, value,
                new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ResponseBody responseBody = (ResponseBody) o;

                        super.onNext(responseBody);
                        String result = null;
                        try {

                            String keyHex = "YOUR_AES_KEY";
                            result = responseBody.string();
                            String content = AesDecryptor.decrypt(keyHex, result);
                            String[] split = content.split("\0");
                            Log.i("-->>json split", "split = " + Arrays.toString(split));
                            if (split != null && split.length > 0) {
                                JSONObject rootJson = new JSONObject(split[0]);
                                String return_code = rootJson.getString("return_code");
                                switch (return_code) {
                                    case "SUCCESS":
                                        paySucceeded = true;
                                        PayReq request = new PayReq();
                                        JSONObject appinfo = rootJson.getJSONObject("appinfo");
                                        payOutTradeNo = rootJson.getString("out_trade_no");
                                        request.appId = appinfo.getString("appid");
                                        request.partnerId = appinfo.getString("partnerid");
                                        request.nonceStr = appinfo.getString("noncestr");
                                        request.prepayId = appinfo.getString("prepayid");
                                        request.sign = appinfo.getString("sign");
                                        request.timeStamp = appinfo.getLong("timestamp") + "";
                                        request.packageValue = "Sign=WXPay";

                                        if (wxApi == null) {
                                            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                                        }
                                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                        wxApi.sendReq(request);
                                        break;

                                    default:

                                        break;
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(logTag, e.getMessage());
                        } finally {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        paySucceeded = false;
                    }
                });
    }
    private void resetTabColors(){

        tv_comment.setTextColor(getResources().getColor(R.color.title_text));
        tv_related.setTextColor(getResources().getColor(R.color.title_text));
        tv_reward.setTextColor(getResources().getColor(R.color.title_text));
        divider_comment.setVisibility(View.GONE);
        divider_related.setVisibility(View.GONE);
        divider_reward.setVisibility(View.GONE);
    }


    private void hideFragments(FragmentTransaction transaction) {
        if (rewardFragment != null) {
            transaction.hide(rewardFragment);
        }
        if (relatedFragment != null) {
            transaction.hide(relatedFragment);
        }
        if (commentFragment != null) {
            transaction.hide(commentFragment);
        }

    }

}

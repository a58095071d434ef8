/*
 * Shows one game's details from the launching intent, drives its download button, loads a native
 * ad into a container, switches between comment, reward and related-game fragments, and starts a
 * WeChat reward payment. setupViews reads the stored GameFile for the game's package name and sets
 * the button from its download status. onGameFile repeats that mapping whenever the presenter
 * reports a change, and handleDownloadClick turns a button tap into a pause, resume, open or new
 * download. On the reward path, selectTab(1) wires the fragment's click to showRewardDialog, whose
 * selection calls requestWxPay; that method decrypts the pre-order reply and hands a PayReq to the
 * WeChat API.
 */
package com.box.assistant.view.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmetec.core.EventTracker;
import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.GdtData;
import com.box.assistant.callback.GameFileCallback;
import com.box.assistant.dialog.RewardDialog;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.fragment.CommentListFragment;
import com.box.assistant.fragment.RelatedGameFragment;
import com.box.assistant.fragment.RewardListFragment;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.presenter.GameFilePresenter;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.ProgressButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GameDetailActivity extends BasicMvpActivity implements GameFileCallback, NativeExpressAD.NativeExpressADListener {
    private final String logTag = "-->>" + getClass().getSimpleName();
    /**
     * Static, so it outlives this activity. It is set true when a pre-order reply carries SUCCESS
     * and set false when the request errors; this file changes it nowhere else.
     */
    public static boolean paySuccess;
    /**
     * Order number taken from the last SUCCESS pre-order reply, kept static alongside paySuccess.
     */
    public static String outTradeNo;
    /**
     * 游戏的详细信息
     */
    private GameInfoEntity gameInfo;
    /**
     * 当前游戏的文件信息
     */
    private GameFile gameFile;
    /**
     * 图片异步加载工具
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions displayOptions;

    /**
     * 下载状态更新进度条
     */
    @BindView(R.id.btn_status)
    ProgressButton mBtnStatus;
    /**
     * 游戏简介
     */
    @BindView(R.id.tv_game_description)
    TextView mTVGameDescription;
    /**
     * 标题
     */
    @BindView(R.id.tv_game_title)
    TextView mTVGameTitle;
    @BindView(R.id.tv_game_subtitle)
    TextView mTVGameSubTitle;
    /**
     * 游戏图标
     */
    @BindView(R.id.iv_game_icon)
    ImageView mIvGameIcon;

    @BindView(R.id.rl_adv)
    RelativeLayout rl_adv;
    /************************************ 评论 / 打赏 / 相关推荐 相关  ************************************/
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_related)
    TextView tv_related;
    @BindView(R.id.divider_comment)
    View divider_comment;
    @BindView(R.id.divider_reward)
    View divider_reward;
    @BindView(R.id.divider_related)
    View divider_related;

    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_reward)
    LinearLayout ll_reward;
    @BindView(R.id.ll_related)
    LinearLayout ll_related;
    @BindView(R.id.layout_mod)
    LinearLayout layout_mod;

    private FragmentManager fragmentManager;
    /**
     * Kept as the concrete type because selectTab attaches the reward click listener to it.
     */
    private RewardListFragment rewardListFragment;
    /**
     * Held so hideFragments can hide whichever tabs exist; each is looked up again by tag when its
     * tab is selected.
     */
    private Fragment relatedGameFragment, commentListFragment;
    /**
     * Created on the first reward selection and reused; dismissed when the pay request finishes or
     * fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on the first SUCCESS reply and reused for later payments.
     */
    private IWXAPI wxApi;
    /**
     * Created on the first reward tap by a logged-in user and reused; showRewardDialog replaces
     * its listener on every call.
     */
    private RewardDialog rewardDialog;


    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Ties the presenter to this activity as its callback and to the game's package name, so
     * gameInfo must be assigned before this runs.
     */
    protected GameFilePresenter buildPresenter() {
        return new GameFilePresenter(this, gameInfo.gamePkgname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that gameInfo is already available if presenter
        // creation happens during the base class's onCreate.
        gameInfo = (GameInfoEntity) getIntent().getSerializableExtra("InfoBean");
        Log.i(logTag, "-->>mGameInfo = " + gameInfo.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        // Fills the @BindView fields through the generated binding; setupViews reads those fields,
        // so binding must come first.
        ButterKnife.bind(this);
        setupViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((GameFilePresenter) presenter).detachView();
        }
        // Destroys the ad view and clears the reference so a rendered ad does not outlive the
        // activity.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onGameFile(GameFile gameFile) {
        this.gameFile = gameFile;
        if (this.gameFile != null) {
            switch (this.gameFile.getDownloadStatus()) {
                case 1://下载中
                    // Progress is shown only while the button is in state 0, 1 or 2; in any other
                    // state the button keeps its current display.
                    if (mBtnStatus.getState() == 0
                            || mBtnStatus.getState() == 2
                            || mBtnStatus.getState() == 1) {
                        mBtnStatus.setState(1);
                        mBtnStatus.setProgressText("", this.gameFile.getProgress());
                    }
                    break;
                case 2://已暂停
                    mBtnStatus.setCurrentText("继续下载");
                    mBtnStatus.setProgress(this.gameFile.getProgress());
                    mBtnStatus.setState(1);
                    break;
                // Statuses 3, 4 and 8 all put the button into state 4.
                case 3:
                case 4:
                case 8:

                    mBtnStatus.setState(4);
                    break;
                case 9://已安装

                    mBtnStatus.setCurrentText("打开");
                    mBtnStatus.setState(3);
                    ((GameFilePresenter) presenter).openGame(getApplicationContext(), this.gameFile);
                    break;
                default:
                    mBtnStatus.setCurrentText("下 载");
                    break;
            }
        } else {
            // There is no record for this package yet, so the button offers a fresh download.
            mBtnStatus.setCurrentText("下 载");
        }
    }


    /**
     * Fills the screen from gameInfo and the stored record, starts the ad load and opens the
     * comment tab. Unlike onGameFile, status 9 here only sets the button and does not open the
     * game.
     */
    private void setupViews() {
        fragmentManager = getSupportFragmentManager();
        // Looked up by package name; null means no download record exists for this game.
        gameFile = GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname);

        if (gameFile != null) {
            switch (gameFile.getDownloadStatus()) {
                case 1://下载中
                    if (mBtnStatus.getState() == 0
                            || mBtnStatus.getState() == 2
                            || mBtnStatus.getState() == 1) {

                        mBtnStatus.setState(1);
                        mBtnStatus.setProgressText("", gameFile.getProgress());
                    }
                    break;
                case 2://已暂停
                    mBtnStatus.setCurrentText("继续下载");
                    mBtnStatus.setProgress(gameFile.getProgress());
                    mBtnStatus.setState(1);
                    break;
                case 3:
                case 4:
                case 8:
                    mBtnStatus.setState(4);
                    break;
                case 9://已安装
                    mBtnStatus.setCurrentText("打开");
                    mBtnStatus.setState(3);
                    break;

                default:
                    mBtnStatus.setCurrentText("下 载");
                    break;
            }
        } else {
            mBtnStatus.setCurrentText("下 载");
        }
        mTVGameDescription.setText(gameInfo.description);
        mTVGameSubTitle.setText(gameInfo.sub_title);
        mTVGameTitle.setText(gameInfo.game_title);
        imageLoader.displayImage(gameInfo.game_icon, mIvGameIcon, displayOptions);
        loadAd();
        // Tab indices are 0 for comments, 1 for rewards and 2 for related games.
        ll_comment.setOnClickListener(view -> selectTab(0));
        ll_reward.setOnClickListener(view -> selectTab(1));
        ll_related.setOnClickListener(view -> selectTab(2));

        selectTab(0);

    }

    /**
     * Acts on the current status: 1 pauses, 2 resumes, 8 moves the button to state 3, and 9 opens
     * the game; any other status ignores the tap.
     */
    private void handleDownloadClick() {
        if (gameFile != null) {
            switch (gameFile.getDownloadStatus()) {
                case 1://下载中，点击暂停
                    mBtnStatus.setState(2);
                    // The local record is marked paused before the stop request, so the next tap
                    // takes the resume branch unless the presenter reports a different status.
                    gameFile.setDownloadStatus(2);
                    ((GameFilePresenter) presenter).stopDownload(gameFile);
                    break;
                case 2://已暂停，点击继续
                    mBtnStatus.setCurrentText("继续下载");
                    mBtnStatus.setProgress(gameFile.getProgress());
                    mBtnStatus.setState(1);
                    ((GameFilePresenter) presenter).startDownload(gameFile);
                    break;
                case 8:
                    mBtnStatus.setState(3);
                    break;
                case 9://已安装，点击打开
                    mBtnStatus.setCurrentText("打开");
                    ((GameFilePresenter) presenter).openGame(getApplicationContext(), gameFile);
                    mBtnStatus.setState(3);
                    break;
                default:
                    break;
            }
        } else {
            // No record: queue a new download.
            mBtnStatus.setState(0);//开始下载
            if (gameInfo == null) {
                AppDownloadHelper.downloadGameInfo(gameInfo, gameInfo.gamePkgname);
            } else {
                AppDownloadHelper.downloadGameInfo(gameInfo, gameInfo.gamePkgname);
                Log.i(logTag, "开始下载啦");
            }
            // The record is read again so the next tap sees the new download's status and not
            // null.
            gameFile = GameFileManager.getInstance().findByPkgName(gameInfo.gamePkgname);
        }
    }


    @OnClick({R.id.tv_btn_back, R.id.back, R.id.btn_status})
    void onBtnClick(View view) {
        // Both back controls finish the activity; the status button hands off to
        // handleDownloadClick.
        switch (view.getId()) {
            case R.id.tv_btn_back://返回
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_status:
                handleDownloadClick();
                break;
        }

    }

    /**
     * The single ad view shown in rl_adv; it is destroyed before it is replaced and in onDestroy.
     */
    private NativeExpressADView adView;
    private NativeExpressAD nativeExpressAD;

    /**
     * Builds the loader once at full width and automatic height, then requests one ad; each retry
     * calls this again and reuses the same loader.
     */
    public void loadAd() {
        if (nativeExpressAD == null) {
            nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), GdtData.GDT_APPID,
                    GdtData.PC6_GAMEDETAIL_ADID, this);
        }
        nativeExpressAD.setBrowserType(BrowserType.Inner);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shared by onNoAD and onADLoaded and never reset, so one activity instance makes at most
     * three extra load attempts.
     */
    int adRetryCount = 0;

    @Override
    public void onNoAD(AdError adError) {
        // Example: the first failure sets the count to 1 and reloads; once the count reaches 3,
        // later failures stop retrying.
        if (adRetryCount < 3) {
            ++adRetryCount;
            loadAd();
            return;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // An empty result is treated like a failed load and uses the same retry budget.
        if (list.size() <= 0) {
            if (adRetryCount < 3) {
                ++adRetryCount;
                loadAd();
            }
            return;
        }
        // The previous ad view is destroyed before it is replaced, so its resources are released.
        if (adView != null) {
            adView.destroy();
        }
        adView = list.get(0);
        adView.render();
        // The container is cleared before the new view is added, so only one ad is ever attached.
        if (rl_adv.getChildCount() > 0) {
            rl_adv.removeAllViews();
        }
        rl_adv.addView(adView);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        //广告渲染成功
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // Reports an ad click to the event tracker; the other ad callbacks in this class do
        // nothing.
        EventTracker.reportCollect("广告点击", "游戏详情广告");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    //选择页签
    public void selectTab(int tabIndex) {

        // Resets all three labels and dividers, then highlights the chosen one. An index outside 0
        // to 2 leaves every tab unhighlighted and, after hideFragments, shows no fragment.
        resetTabColors();


        switch (tabIndex) {

            case 0:
                tv_comment.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_comment.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_reward.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_reward.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_related.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_related.setVisibility(View.VISIBLE);
                break;
        }

        // One transaction hides every known fragment and then shows or adds the chosen one, so for
        // index 0 to 2 only that tab's content is visible after the commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (tabIndex) {
            case 0://评论
                // The fragment manager is searched by tag first, so a fragment it restored is
                // reused and not added a second time.
                commentListFragment = fragmentManager.findFragmentByTag("-->>CommentListFragment");
                if (commentListFragment == null) {
                    commentListFragment = CommentListFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.frameLayout, commentListFragment, "-->>CommentListFragment");
                    Log.i(logTag, " case 2://相关推荐 commentFragment == null");
                }
                transaction.show(commentListFragment);
                break;
            case 1://打赏
                // Cast to the concrete type so the reward click listener can be attached below.
                rewardListFragment = (RewardListFragment) fragmentManager.findFragmentByTag("-->>RewardListFragment");

                if (rewardListFragment == null) {
                    rewardListFragment = RewardListFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.frameLayout, rewardListFragment, "-->>RewardListFragment");
                    Log.i(logTag, " case 2://相关推荐 rewardFragment == null");
                }
                // The listener is attached both to a new fragment and to one found by tag.
                rewardListFragment.setOnRewardClickListener(new RewardListFragment.OnRewardClickListener() {
                    @Override
                    public void onRewardClick(View view) {
                        showRewardDialog();
                    }
                });
                transaction.show(rewardListFragment);
                break;
            case 2://相关推荐
                // Same find-or-add by tag as the other two tabs.
                relatedGameFragment = fragmentManager.findFragmentByTag("-->>RelatedGameFragment");

                if (relatedGameFragment == null) {
                    relatedGameFragment = RelatedGameFragment.lazyLoadIfNeeded()
;
                    transaction.add(R.id.frameLayout, relatedGameFragment, "-->>RelatedGameFragment");
                    Log.i(logTag, " case 2://相关推荐 relatedGameFragment == null");
                }
                transaction.show(relatedGameFragment);
                break;

        }
        transaction.commit();
    }


    //重置页签
    private void resetTabColors() {
        // Puts every label back to the normal title colour and hides every divider.
        tv_comment.setTextColor(getResources().getColor(R.color.title_text));
        tv_related.setTextColor(getResources().getColor(R.color.title_text));
        tv_reward.setTextColor(getResources().getColor(R.color.title_text));
        divider_comment.setVisibility(View.GONE);
        divider_related.setVisibility(View.GONE);
        divider_reward.setVisibility(View.GONE);
    }

    //隐藏所有fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Hides only fragments already held in fields; a restored fragment that has not yet been
        // looked up by tag is left as it is.
        if (rewardListFragment != null) {
            transaction.hide(rewardListFragment);
        }
        if (relatedGameFragment != null) {
            transaction.hide(relatedGameFragment);
        }
        if (commentListFragment != null) {
            transaction.hide(commentListFragment);
        }


    }

    private void showRewardDialog() {
        // A logged-in user gets the reward dialog; anyone else only sees a toast.
        if (UserSession.isLoggedIn()) {
            // 已登录
            if (rewardDialog == null) {
                rewardDialog = new RewardDialog(this);
            }

            // Set on every call, replacing the previous listener on the reused dialog.
            rewardDialog.setListener(new RewardDialog.OnRewardSelectedListener() {
                @Override
                public void onRewardSelected(String amount) {
                    // Dismissed in the finally block of handleResponse, whatever the response
                    // contained, or in onError if the request fails.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(GameDetailActivity.this);
                    }
                    // The progress dialog is shown before the request, so the user sees feedback
                    // until the reply or error dismisses it.
                    progressDialog.setMessage("正在调起微信支付...");
                    progressDialog.show();
                    requestWxPay(amount);
                }
            });

            rewardDialog.show();
        } else {
            // 未登录
            ToastUtil.showShortToast(this, getString(R.string.reward_not_login_hint));
        }
    }

    /**
     * 微信打赏请求
     *
     * @param amount 打赏金额
     */
    public void requestWxPay(String amount) {
        // Sends a pre-order carrying the device's Android ID, the user's nickname and the chosen
        // amount, and handles the reply below.
        Log.i("-->>", "开始打赏");

        // The request is bound to the ON_DESTROY lifecycle event of this activity.
        ApiRepository.preOrder(this, BasicActivity.LifeCycleEvent.ON_DESTROY,
                DeviceUtil.getAndroidId(this), UserSession.getUserInfo().nickname,
                amount, new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody value) {
                        // The body is passed to the base subscriber before it is parsed here.
                        super.onNext(value);
                        try {
                            // The body is read as a string once and decrypted. Only the text
                            // before the first NUL character (split[0]) is parsed as JSON.
                            String json = AesDecryptor.decrypt("YOUR_AES_KEY", value.string());
                            String[] split = json.split("\0");
                            Log.i("-->>json split", "split = " + split.length);

                            if (split != null && split.length > 0) {
                                JSONObject result = new JSONObject(split[0]);
                                // Only a return_code of SUCCESS builds a payment; any other code
                                // falls through to the finally block.
                                switch (result.getString("return_code")) {
                                    case "SUCCESS":
                                        // Set as soon as the code is SUCCESS, before the payment
                                        // fields are read.
                                        paySuccess = true;
                                        PayReq req = new PayReq();
                                        // appinfo supplies the app ID, partner ID, nonce, prepay
                                        // ID and signature. The timestamp is read as a long and
                                        // sent as its decimal string, so 1500 becomes "1500".
                                        JSONObject intent = result.getJSONObject("appinfo");
                                        outTradeNo = result.getString("out_trade_no");
                                        req.appId = intent.getString("appid");
                                        req.partnerId = intent.getString("partnerid");
                                        req.nonceStr = intent.getString("noncestr");
                                        req.prepayId = intent.getString("prepayid");
                                        req.sign = intent.getString("sign");
                                        req.timeStamp = intent.getLong("timestamp") + "";
                                        // Fixed package value that the WeChat app-pay request
                                        // expects.
                                        req.packageValue = "Sign=WXPay";
                                        if (wxApi == null) {
                                            wxApi = WXAPIFactory.createWXAPI(GameDetailActivity.this, "YOUR_WX_APP_ID");
                                        }
                                        // 将该app注册到微信
                                        wxApi.registerApp("YOUR_WX_APP_ID");
                                        // Hands the request to the WeChat client, which takes over
                                        // the payment.
                                        wxApi.sendReq(req);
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
                            // Runs on every reply path, so the progress dialog closes whatever the
                            // reply contained.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request clears paySuccess and dismisses the progress dialog.
                        paySuccess = false;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}

/*
 * Shows one game installed in the virtual engine together with the mod plugins offered for its
 * version, lets the user pick one, and launches the game either plain or with that plugin; login
 * and VIP checks run before any non-prime plugin is downloaded or used. onCreate reads the extras
 * that launchGame puts on the intent, and initViews wires up the header, launch button, banner and
 * tabs. requestPluginList fetches plugins over OkHttp, then setupPluginList builds the
 * PluginAdapter, whose selected row drives showPluginDetail and the download button. When a
 * logged-in user without VIP hits a gated action, waitingForLogin is set, and onResume later
 * refreshes membership through loginByOpenId. Separately, the share popup, ShareListener and
 * requestShareVip grant membership after a share, and the reward tab leads through
 * showRewardDialog to requestReward, which sends a WeChat pay request.
 */
package com.game.boxzs.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.GdtData;
import com.box.assistant.bean.PluginInfoBeanV1;
import com.box.assistant.bean.responses.GamePluginsResponseV1;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.LoginPopup;
import com.box.assistant.dialog.RewardDialog;
import com.box.assistant.download.DownloadInfo2;
import com.box.assistant.download.Downloader;
import com.box.assistant.download.ResultObserver;
import com.box.assistant.fragment.CommentListFragment;
import com.box.assistant.fragment.RelatedGameFragment;
import com.box.assistant.fragment.RewardListFragment;
import com.box.assistant.listener.LoginQQListener;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.dialog.VipExpireDialogFragment;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.ProgressAnimator;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.ShareHelper;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.vip.activity.VipActivity;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.talmetec.core.EventTracker;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLaunchDetailActivity extends BasicActivity implements View.OnClickListener {
    /** 插件默认图标 **/
    public static final int[] iconNormalIds = new int[]{
            R.drawable.plugin_icon_normal_1
    };
    /** 插件选中图标 **/
    public static final int[] iconPressedIds = new int[]{
            R.drawable.plugin_icon_pressed_1
    };

    /**
     * Tag for the Log.i calls in the share, tab and payment code: the "-->>" prefix followed by
     * the simple class name.
     */
    private final String logTag = "-->>"+this.getClass().getSimpleName();
    /**
     * Set to true just before a WeChat pay request is built from a successful pre-order, and set
     * to false when the pre-order call fails; being static, it is readable outside this activity
     * instance.
     */
    public static boolean paySucceeded;
    /**
     * Holds the out_trade_no of the most recent pre-order whose return_code was SUCCESS.
     */
    public static String appKey;

    @BindView(R.id.left_arrow)
     ImageView left_arrow;
    @BindView(R.id.app_icon)
    ImageView app_icon;
    @BindView(R.id.title_game_launcher_button)
    TextView launcherButton;
    @BindView(R.id.title_game_name)
    TextView title_game_name;
    @BindView(R.id.ll_plugin_detail_bar)
    LinearLayout ll_plugin_detail_bar;
    @BindView(R.id.tv_plugin_title)
    TextView tv_plugin_title;
    @BindView(R.id.tv_plugin_author)
    TextView tv_plugin_author;
    @BindView(R.id.layout_mod)
    LinearLayout layout_mod;
    @BindView(R.id.mod_hint)
    TextView mod_hint;
    @BindView(R.id.ll_plugin_detail)
    LinearLayout ll_plugin_detail;
    @BindView(R.id.plugin_info)
    TextView plugin_info;
    @BindView(R.id.plugin_download_button)
    Button plugin_download_button;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.tv_related)
    TextView tv_related;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_reward)
    LinearLayout ll_reward;
    @BindView(R.id.ll_related)
    LinearLayout ll_related;
    @BindView(R.id.divider_comment)
    View divider_comment;
    @BindView(R.id.divider_reward)
    View divider_reward;
    @BindView(R.id.divider_related)
    View divider_related;
    @BindView(R.id.gdt_banner)
    FrameLayout gdt_banner;
    @BindView(R.id.rv_plugin_selector)
    RecyclerView rv_plugin_selector;

    //===============================
    // 奖赏区域
    private ProgressDialog progressDialog;
    /**
     * Found by tag or created in switchTab; hideFragments only hides it once this field is
     * non-null.
     */
    private RewardListFragment rewardFragment;
    /**
     * Created on the first showRewardDialog call and reused; its selection listener is replaced on
     * every show.
     */
    private RewardDialog rewardDialog;
    /**
     * Created lazily and shared by the launch button and the download button, each of which sets a
     * fresh login listener after showing it.
     */
    private LoginPopup loginDialog;

    //==================================
    // 相关推荐
    private Fragment relatedFragment;
    private Fragment commentFragment;
    /**
     * Assigned in initViews before any switchTab call, which needs it to begin transactions.
     */
    private FragmentManager fragmentManager;
    /**
     * Built once by showSharePopup and reused; requestShareVip dismisses it after a share response
     * parses.
     */
    PopupWindow sharePopup;
    SharedPrefsUtils pluginSession;
    Tencent tencent;
    /**
     * Created in onStart; it is passed to QQ login and again to Tencent.onActivityResultData so
     * the login result reaches it.
     */
    public LoginQQListener loginListener;
    /**
     * Stays null until the plugin request finishes, whether it succeeds or fails; the launch
     * button does nothing while it is null.
     */
    private PluginAdapter pluginAdapter;
    private Context appContext;
    /**
     * Created on the first pay request and reused; the WeChat login path uses ApiConfig.wxApi
     * instead.
     */
    private IWXAPI wxApi;
    /**
     * Kept so onDestroy can destroy the banner that loadBanner added.
     */
    private BannerView bannerView;

    /**
     * Recreated in onStart; startAlphaAnimation replaces its listeners on every call.
     */
    private ProgressAnimator animationHelper;
    private float windowAlpha = 1.0f;
    /**
     * Flipped at the end of every alpha animation, so successive runs alternate: the run started
     * when the popup opens dims the window, and the run started on dismiss restores it.
     */
    private boolean alphaReversed = false;
    ShareHelper shareHelper;

    /**
     * Filled from the server response; PluginAdapter copies it after its own prime entry, so
     * adapter positions are one greater than positions in this list.
     */
    List<PluginInfoBeanV1> pluginList = new ArrayList<>();

    private String packageName;
    private String versionName;
    private String gameName;
    /**
     * Defaults to 0 when the intent has no KEY_USER extra; it is passed to every PluginInstaller
     * and LoadingActivity call.
     */
    private int userId;
    /**
     * Assigned by bindItem and by the row click handler; showPluginDetail reads it to decide the
     * download button state.
     */
    private PluginInfoBeanV1 selectedPlugin;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.game_details);
        ButterKnife.bind(this);

        // The extras are read before initViews because the title uses gameName and versionName,
        // and loadAppIcon uses packageName.
        packageName = getIntent().getStringExtra("MODEL_ARGUMENT");
        versionName = getIntent().getStringExtra("MODEL_VERSION");
        gameName = getIntent().getStringExtra("MODEL_NAME_ARGUMENT");
        userId = getIntent().getIntExtra("KEY_USER", 0);

        initViews();

        // Asynchronous: the plugin list and adapter only appear after the HTTP callback has run on
        // the UI thread.
        loadPluginList(packageName, versionName);

        // 安装center插件
        PluginInstaller.installPlugin(this, "center.apk", packageName, userId);
        // Both bundled plugin files are handed to PluginInstaller for this game and user on every
        // creation of the activity.
        PluginInstaller.installPlugin(this, "common.apk", packageName, userId);

        shareHelper = new ShareHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These are created in onStart, not onCreate, so they are fresh each time the activity
        // becomes visible again.
        animationHelper = new ProgressAnimator();
        loginListener = new LoginQQListener(this);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    /**
     * Sets up static views and listeners; it must run after ButterKnife.bind because it touches
     * the bound views immediately.
     */
    void initViews() {
        fragmentManager = getSupportFragmentManager();
        pluginSession = new SharedPrefsUtils();
        // For example, gameName "Foo" and versionName "1.2" give the title "Foo v1.2".
        title_game_name.setText(gameName + " v" + versionName);
        // If the engine has no install record, this shows a toast and calls finish().
        loadAppIcon();

        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Decides how to launch based on the plugin at the adapter's selectedIndex and the current
        // login and VIP state.
        launcherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pluginAdapter == null) {
                    return;
                }
                // With two or more entries, layoutPluginItems has moved selectedIndex to 1, so
                // this is the first server plugin rather than the prime entry.
                String pluginPkgName = pluginAdapter.plugins.get(pluginAdapter.selectedIndex).getPlugin_pkgname();
                // The prime entry means the unmodified game: installed plugins are removed first
                // so the game starts without them, and no login or VIP check applies.
                if ("prime".equals(pluginPkgName)) {
                    PluginInstaller.uninstallAllPlugins(appContext, userId, packageName);
                    LoadingActivity.launch(appContext, packageName, userId);
                }else if (!UserSession.isLoggedIn()) {
                    ToastUtil.showShortToast(GameLaunchDetailActivity.this,getString(R.string.login_please));

                    if (loginDialog == null) {
                        loginDialog = new LoginPopup();
                    }
                    loginDialog.show(GameLaunchDetailActivity.this);
                    loginDialog.setLoginListener(new OnLoginListener() {
                        @Override
                        public void leftButton() {
                            loginWechat(GameLaunchDetailActivity.this);
                        }

                        @Override
                        public void rightButton() {
                            loginQq(GameLaunchDetailActivity.this,loginListener);
                        }
                    });

                } else if (!UserSession.isVip()) {
                    EventTracker.reportHit(1007);
                    waitingForLogin = true;
                    showVipExpireDialog();
                } else {
                    PluginInstaller.installCenterPlugin(appContext, packageName, userId);
                    if (PluginInstaller.isPluginInstalled(appContext, packageName, pluginAdapter.plugins.get(pluginAdapter.selectedIndex).getPlugin_pkgname(), userId)) {
                        LoadingActivity.launch(appContext, packageName, userId);
                    } else {
                        new AlertDialog.Builder(GameLaunchDetailActivity.this)
                                .setTitle("下载")
                                .setMessage("插件未下载,是否下载安装插件?")
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                    // 切换到其他插件之前,删除当前插件.
                                    PluginInstaller.uninstallAllPlugins(appContext, userId, packageName);
                                    // Other plugins are removed first, so at most the newly
                                    // downloaded plugin is installed when it launches.
                                    downloadPlugin();
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    }
                }
            }
        });

        loadBanner();

        // Tab indexes 0, 1 and 2 match the cases in switchTab: comments, reward ranking and
        // related games.
        ll_comment.setOnClickListener(v -> switchTab(0));
        ll_reward.setOnClickListener(v -> switchTab(1));
        ll_related.setOnClickListener(v -> switchTab(2));
    }

    /**
     * 微信登录
     */
    public void loginWechat(Activity activity) {
        // Shows a loading dialog, registers the app with the WeChat SDK and sends an auth request
        // with the userinfo scope.
        LoadingDialogHelper.show(activity, "正在加载");
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is returned with the auth response, so the receiver can match it to
        // this request.
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    /**
     * QQ登录
     */
    public void loginQq(Activity activity,IUiListener listener) {
        // Nothing happens, and no loading dialog appears, when the QQ session is still valid.
        if (!tencent.isSessionValid()) {
            LoadingDialogHelper.show(activity, "正在加载");
            tencent.login(activity, "all", listener);
        }
    }

    /**
     * Set whenever the VIP dialog is shown; onResume consumes it once to refresh membership
     * through loginByOpenId.
     */
    private boolean waitingForLogin = false;

    /**
     * 显示会员过期提示对话框
     */
    private void showVipExpireDialog() {
        // The share option opens the share popup and closes this dialog; the join option opens
        // VipActivity and leaves the dialog up.
        VipExpireDialogFragment dialog = new VipExpireDialogFragment();

        dialog.setListener(new VipExpireDialogFragment.VipClickListener() {
            @Override
            public void onVipClick(DialogFragment dialog, View clickedView) {
                switch (clickedView.getId()) {
                    case R.id.ll_share_obtain_member:
                        showSharePopup();
                        dialog.dismiss();
                        break;
                    case R.id.ll_join_vip:
                        Intent intent = new Intent(GameLaunchDetailActivity.this, VipActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "vip_expire");
    }


    /**
     * Builds the popup on the first call only; all four share rows route their clicks to this
     * activity's onClick.
     */
    public void showSharePopup() {
        if (sharePopup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.dialog_share, null);

            sharePopup = new PopupWindow(this);
            sharePopup.setContentView(contentView);

            sharePopup.setWidth(DisplayUtil.dpToPx(this, 330));
            sharePopup.setHeight(DisplayUtil.dpToPx(this, 200));

            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            // The popup is given a background together with outside-touchable, so touches outside
            // it dismiss it.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout wxshare = (LinearLayout) contentView.findViewById(R.id.ll_wxshare);
            LinearLayout wxfriendshare = (LinearLayout) contentView.findViewById(R.id.ll_wxfriendshare);
            LinearLayout qqshare = (LinearLayout) contentView.findViewById(R.id.ll_qqshare);
            LinearLayout qqfriendshare = (LinearLayout) contentView.findViewById(R.id.ll_qqfriendshare);

            wxshare.setOnClickListener(this);
            wxfriendshare.setOnClickListener(this);
            qqshare.setOnClickListener(this);
            qqfriendshare.setOnClickListener(this);

            // Dismissing reruns the alpha animation; because alphaReversed flipped at the end of
            // the previous run, this run restores full opacity.
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    startAlphaAnimation();
                }
            });

            // The popup is centred with a vertical offset of half the screen height.
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        } else {
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
                    DisplayUtil.getScreenHeight(this) / 2);
        }
        // 开始动画
        startAlphaAnimation();
    }

    /**
     * Animates the activity window's alpha with ProgressAnimator; the direction is chosen by
     * alphaReversed at each update.
     */
    private void startAlphaAnimation() {
        animationHelper.setAnimationParams(0.4f, 1f, 300);
        animationHelper.setUpdateListener(new ProgressAnimator.AnimationUpdateListener() {
            @Override
            public void onUpdate(float progress) {
                windowAlpha = 1.0f;
                if (!alphaReversed) {
                    // If progress runs over the configured 0.4 to 1 range, a dimming run goes from
                    // 1.4 - 0.4 = 1.0 down to 1.4 - 1 = 0.4, and a restoring run goes from 0.4
                    // back up to 1.0.
                    windowAlpha = 1.4f - progress;
                } else {
                    windowAlpha = progress;
                }
                setWindowAlpha(windowAlpha);
            }
        });
        animationHelper.setEndListener(new ProgressAnimator.AnimationEndListener() {
            @Override
            public void onEnd(Animator animation) {
                // The direction flips only when a run finishes, so the next call animates the
                // other way.
                alphaReversed = !alphaReversed;
            }
        });
        animationHelper.start();
    }

    /**
     * 设置屏幕背景透明度
     */
    private void setWindowAlpha(float alpha) {
        // lp.alpha applies to the whole activity window, which is what makes the content behind
        // the popup fade.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Consumes the flag once, so membership is re-fetched only after a VIP dialog has been
        // shown, using the openid stored in the session.
        if (waitingForLogin) {
            waitingForLogin = false;
            loginByOpenId(this,UserSession.getUserInfo().openid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released along with
        // the activity.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }


    /**
     * 加载游戏图标
     */
    public void loadAppIcon() {
        // Looks up the game under user 0 in the engine, then loads the icon from the application
        // info of the first user that has it installed.
        InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(packageName, 0);
        if (installedInfo != null) {
            Drawable icon = installedInfo.getApplicationInfo(installedInfo.getInstalledUsers()[0])
                    .loadIcon(getPackageManager());
            app_icon.setImageDrawable(icon);
        } else {
            // A game missing from the engine cannot be shown, so the activity shows a toast and
            // closes.
            Toast.makeText(appContext, "启动失败..." + packageName, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void loadPluginList(String pkgName, String versionName) {
        // The package name is appended directly to searchPluginV5Url, followed by a version
        // parameter; for example "com.x.game" and "1.0" give the base URL plus
        // "com.x.game&version=1.0", with no URL encoding.
        String url = ApiConfig.searchPluginV5Url + pkgName + "&version=" + versionName;
        requestPluginList(url);
    }

    /**
     * Must run on the UI thread; both HTTP callbacks post it there, so the selector appears even
     * when the request fails.
     */
    void setupPluginList() {
        rv_plugin_selector.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        rv_plugin_selector.setItemAnimator(new DefaultItemAnimator());
        rv_plugin_selector.setHasFixedSize(true);
        rv_plugin_selector.setVisibility(View.VISIBLE);

        pluginAdapter = new PluginAdapter(this, pluginList);
        // Backgrounds and the default selection are set before setAdapter, so the first bind
        // already uses them.
        layoutPluginItems(pluginAdapter);
        rv_plugin_selector.setAdapter(pluginAdapter);
    }

    public void requestPluginList(String url) {
        // A new OkHttpClient per call; its callbacks arrive off the main thread, which is why each
        // one hops back with runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupPluginList();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Malformed JSON leaves parsed null, which is then handled the same way as an
                // empty response.
                String jsonData = response.body().string();
                Gson gson = new Gson();
                GamePluginsResponseV1 parsed = null;
                try {
                    parsed = gson.fromJson(jsonData, GamePluginsResponseV1.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the Runnable below can capture it.
                final GamePluginsResponseV1 pluginListResponse = parsed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pluginListResponse != null && pluginListResponse.getData() != null) {
                            // Appends to pluginList rather than replacing it, so anything already
                            // there is kept.
                            pluginList.addAll(pluginListResponse.getData());
                        }
                        setupPluginList();
                    }
                });
            }
        });
    }

    /**
     * 排列插件item.
     */
    public void layoutPluginItems(PluginAdapter pluginAdapter) {
        // Sizes and styles the horizontal selector from the entry count, which includes the prime
        // entry; two entries means one server plugin plus prime.
        List<PluginInfoBeanV1> plugins = pluginAdapter.getPlugins();
        if (plugins != null) {
            int normalResId = R.drawable.plugin_item_normal_3;
            int pressedResId = R.drawable.plugin_item_pressed_3;
            int dividerPadding;
            int dividerWidth;

            // For 2 and 3 entries both the spacing and the item backgrounds change; for 4 only the
            // spacing changes and the *_3 backgrounds stay; every other count takes the default
            // spacing with the *_3 backgrounds.
            switch (plugins.size()) {
                case 2:
                    dividerPadding = (int) getResources().getDimension(R.dimen.dp_15);
                    dividerWidth = (int) getResources().getDimension(R.dimen.dp_4);
                    normalResId = R.drawable.plugin_item_normal_1;
                    pressedResId = R.drawable.plugin_item_pressed_1;
                    break;
                case 3:
                    dividerPadding = (int) getResources().getDimension(R.dimen.dp_11);
                    dividerWidth = (int) getResources().getDimension(R.dimen.dp_8);
                    normalResId = R.drawable.plugin_item_normal_2;
                    pressedResId = R.drawable.plugin_item_pressed_2;
                    break;
                case 4:
                    dividerPadding = (int) getResources().getDimension(R.dimen.dp_16);
                    dividerWidth = (int) getResources().getDimension(R.dimen.dp_3);

                    break;
                default:
                    dividerPadding = (int) getResources().getDimension(R.dimen.dp_9);
                    dividerWidth = (int) getResources().getDimension(R.dimen.dp_1);
                    break;
            }

            int padding = (int) getResources().getDimension(R.dimen.dp_20);
            // dividerPadding is used for the left and right padding, and dp_20 for the top and
            // bottom padding.
            rv_plugin_selector.setPadding(dividerPadding, padding, dividerPadding, padding);
            pluginAdapter.setBackgrounds(dividerWidth, normalResId, pressedResId);
            rv_plugin_selector.setVisibility(View.VISIBLE);
            ll_plugin_detail_bar.setVisibility(View.VISIBLE);
            // With a server plugin present, the initial selection moves from prime at index 0 to
            // the first server plugin at index 1.
            if(pluginAdapter.getPlugins().size()>=2){
                pluginAdapter.selectedIndex = 1;
            }
        } else {
            // Hides the selector and the detail bar when there is no list at all.
            rv_plugin_selector.setVisibility(View.GONE);
            ll_plugin_detail_bar.setVisibility(View.GONE);
        }
    }


    private void requestShareVip() {
        // The request sign is the MD5 hex of the parameters as combined by
        // CommonUtil.sortAndConcat, and the openid is sent alongside it.
        Map<String, String> params = new HashMap<>();
        params.put("openid", UserSession.getUserInfo().openid);

        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));
        ApiRepository.requestShare(this, LifeCycleEvent.ON_DESTROY, UserSession.getUserInfo().openid, sign,new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((ResponseBody)o);
            }

            public void handleResponse(ResponseBody responseBody) {
                // super.onNext is given the body before it is read, so BaseSubscriber's own
                // handling still runs.
                super.onNext(responseBody);
                try {
                    String resultData = responseBody.string();
                    Log.i(logTag, "请求会员 requestShareApi "+ resultData);
                    JSONObject object = new JSONObject(resultData);
                    // ret_code and user_info are read before ret_code is checked, so a reply
                    // without user_info throws JSONException, which is only printed, and leaves
                    // the popup open.
                    int retCode = object.getInt("ret_code");
                    JSONObject jsonUserInfo = object.getJSONObject("user_info");
                    String validPeriod = jsonUserInfo.getString("valid_period");
                    String vipLevel = jsonUserInfo.getString("vip_level");
                    // Only when ret_code is 0 is valid_period written to the session user and
                    // saved, followed by the success toast.
                    if (retCode==0) {
                        UserInfo userInfo = UserSession.getUserInfo();
                        userInfo.valid_period = validPeriod;
                        UserSession.saveUserInfo(userInfo);
                        ToastUtil.showShortToast(GameLaunchDetailActivity.this,"分享成功，您已获得会员特权");
                    }
                    // The popup is dismissed for any reply that parsed, whether or not membership
                    // was granted.
                    if (sharePopup!=null)
                        sharePopup.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    /**
     * Only the four rows of the share popup register this activity as their listener, so every
     * click here is a share request.
     */
    @Override
    public void onClick(View v) {
        shareImage(v);
    }

    private void shareImage(View v){
        // Sharing needs the share_pic URL from the session user; if it is empty, nothing happens.
        String image_url = UserSession.getUserInfo().share_pic;
        if(! TextUtils.isEmpty(image_url)){
            // The image is downloaded on the IO scheduler and delivered on the main thread, so
            // onShareClick can touch views.
            ApiClient.getInstance().downloadImage(image_url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            decodeShareImage((ResponseBody) o);
                        }

                        public void decodeShareImage(ResponseBody responseBody) {
                            try {
                                byte[] bytes=responseBody.bytes();
                                // BitmapFactory.decodeByteArray returns null for bytes it cannot
                                // decode, and that null is passed on to the share call.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                                GameLaunchDetailActivity.this.onShareClick(v, bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void onShareClick(View v,Bitmap finalBitmap) {
        // The two WeChat rows pass the bitmap itself; the two QQ rows first write it to a file
        // because those share calls take a file path.
        switch (v.getId()) {
            case R.id.ll_wxshare:
                shareHelper.shareImageToWx(605, finalBitmap);
                break;
            case R.id.ll_wxfriendshare:
                shareHelper.shareImageToWx(929, finalBitmap);
                break;
            case R.id.ll_qqshare:
                String imagePath = saveShareImage(getApplicationContext(),finalBitmap);
                shareHelper.shareImageToQq(new ShareListener(), imagePath);
                break;
            case R.id.ll_qqfriendshare:
                String weiboImagePath = saveShareImage(getApplicationContext(),finalBitmap);
                shareHelper.shareImageToQzone(new ShareListener(), weiboImagePath);
                break;
        }
    }

    /**
     * Uses the app-specific external "pic" folder when external storage is mounted, and files/pic/
     * in internal storage otherwise.
     */
    public String saveShareImage(Context context, Bitmap bitmap){
        String path ;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = context.getExternalFilesDir("pic").getAbsolutePath();
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath()+"/pic/";
        }
        File imageFile;
        try {
            // Always the same file name, so each share overwrites the previous image.
            imageFile = new File(path + File.separator +  "share.png");
            if (!imageFile.exists()) {//文件不存在时创建
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                // Written at quality 100 and flushed; the finally block closes the stream even if
                // compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On any IO failure the caller gets null instead of a path.
            return null;
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * 展示插件详情
     */
    void showPluginDetail(PluginInfoBeanV1 plugin) {
        // Shows the plugin's name and description; prime hides the mod section, while any other
        // plugin shows it and opens the comment tab.
        tv_plugin_title.setText(plugin.getPlugin_name());
        // The author line is hidden when the author is null or empty; this method does not make it
        // visible again.
        if (plugin.getPlugin_author() == null || "".equals(plugin.getPlugin_author())) {
            tv_plugin_author.setVisibility(View.GONE);
        }
        plugin_info.setText("详情:" + plugin.getPlugin_desc());
        if (plugin.getPlugin_pkgname().equals("prime")) {
            ll_plugin_detail.setVisibility(View.GONE);
            // For prime the bar has no click listener, so it cannot reopen the details.
            ll_plugin_detail_bar.setOnClickListener(null);

            layout_mod.setVisibility(View.GONE);
            mod_hint.setVisibility(View.GONE);
        } else {
            layout_mod.setVisibility(View.VISIBLE);
            // Every time a real plugin is shown, the comment tab is selected again.
            switchTab(0);
            ll_plugin_detail.setVisibility(View.VISIBLE);
            // Tapping the bar toggles the detail section between VISIBLE and GONE.
            ll_plugin_detail_bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_plugin_detail.getVisibility() == View.GONE) {
                        ll_plugin_detail.setVisibility(View.VISIBLE);
                    } else {
                        ll_plugin_detail.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Checks selectedPlugin rather than the plugin parameter; bindItem assigns it to the same
        // item just before calling, and a tap on the selected row means it already holds that
        // item.
        final boolean installed = PluginInstaller.isPluginInstalled(appContext, packageName,
                selectedPlugin.getPlugin_pkgname(), userId);

        if(selectedPlugin != null && installed){
            plugin_download_button.setText("已下载");
        }else{
            plugin_download_button.setText("下载");
        }

        // Without VIP, logged-in users get the VIP dialog and others get the login popup; VIP
        // users start a download only when the plugin was not installed at the time this listener
        // was set.
        plugin_download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserSession.isVip()){
                    if (UserSession.isLoggedIn()) {
                        waitingForLogin = true;
                        showVipExpireDialog();
                    }else{
                        ToastUtil.showShortToast(GameLaunchDetailActivity.this,getString(R.string.login_please));

                        if (loginDialog == null) {
                            loginDialog = new LoginPopup();
                        }
                        loginDialog.show(GameLaunchDetailActivity.this);
                        loginDialog.setLoginListener(new OnLoginListener() {
                            @Override
                            public void leftButton() {
                                loginWechat(GameLaunchDetailActivity.this);
                            }

                            @Override
                            public void rightButton() {
                                loginQq(GameLaunchDetailActivity.this,loginListener);
                            }
                        });
                    }
                }else{
                    if(!installed) {
                        downloadPlugin();
                    }
                }
            }
        });
    }

    /**
     * Holds a synthetic prime entry at index 0 followed by the server plugins; selectedIndex
     * decides which row is highlighted and drives the detail pane.
     */
    private class PluginAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater inflater;
        public List<PluginInfoBeanV1> plugins = new ArrayList<PluginInfoBeanV1>();
        private List<Integer> pluginIds = new ArrayList<Integer>();
        private int normalBackground = R.drawable.plugin_item_normal_3;
        private int pressedBackground = R.drawable.plugin_item_pressed_3;
        private int dividerPadding;
        /**
         * Starts at 0, which is prime; layoutPluginItems moves it to 1 when a server plugin
         * exists.
         */
        public int selectedIndex = 0;

        public PluginAdapter(Context context, List<PluginInfoBeanV1> data) {
            // The prime entry is added before the data, so it is always at position 0.
            addPrimeEntry();
            plugins.addAll(data);
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            refresh();
        }

        public List<PluginInfoBeanV1> getPlugins() {
            return plugins;
        }

        public void addPrimeEntry() {
            PluginInfoBeanV1 plugin = new PluginInfoBeanV1();
            plugin.setId(-1000);
            // "prime" is the package name that the launch button, detail pane and corner mark all
            // check to mean the unmodified game.
            plugin.setPlugin_pkgname("prime");
            plugin.setPlugin_name("原生版");
            plugin.setPlugin_desc("体验原滋原味的游戏");
            plugins.add(plugin);
        }

        /**
         * Called from layoutPluginItems before the adapter is attached; the backgrounds are
         * applied on the next bind.
         */
        public void setBackgrounds(int dividerPadding, int normalBackground, int pressedBackground) {
            this.normalBackground = normalBackground;
            this.pressedBackground = pressedBackground;
            this.dividerPadding = dividerPadding;
        }

        @Override
        public int getItemCount() {
            return plugins.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PluginViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Styles one row; binding the selected row also updates selectedPlugin and the detail
         * pane, so any full refresh re-renders the details.
         */
        public void bindItem(PluginViewHolder holder, final int position) {
            final PluginInfoBeanV1 item = plugins.get(position);

            holder.nameText.setText(item.getPlugin_name());
            // Each bind installs fresh WRAP_CONTENT params on the item layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemLayout.setLayoutParams(params);

            if (selectedIndex == position) {
                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                holder.icon.setImageResource(iconPressedIds[0]);
                holder.itemLayout.setBackgroundResource(pressedBackground);
                selectedPlugin = item;
                showPluginDetail(item);
            } else {
                holder.nameText.setTextColor(Color.parseColor("#1296db"));
                holder.icon.setImageResource(iconNormalIds[0]);
                holder.itemLayout.setBackgroundResource(normalBackground);
            }
            // Every row except prime shows the corner mark.
            if (!"prime".equals(item.getPlugin_pkgname())) {
                holder.cornerMark.setVisibility(View.VISIBLE);
            } else {
                holder.cornerMark.setVisibility(View.GONE);
            }

            // position is captured at bind time. Tapping the already selected row restyles it,
            // re-shows its details and reports hit 1008 for non-prime plugins; tapping another row
            // briefly styles it as normal.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedIndex == position) {
                        holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                        holder.icon.setImageResource(iconPressedIds[0]);
                        holder.itemLayout.setBackgroundResource(pressedBackground);
                        showPluginDetail(item);

                        if (!"prime".equals(item.getPlugin_pkgname())) {
                            EventTracker.reportHit(1008);
                        }
                    } else {
                        holder.nameText.setTextColor(Color.parseColor("#1296db"));
                        holder.icon.setImageResource(iconNormalIds[0]);
                        holder.itemLayout.setBackgroundResource(normalBackground);
                    }
                    //刷新界面
                    notifyDataSetChanged();
                    //保存选择下标
                    selectedIndex = position;
                    //保存选中插件
                    selectedPlugin = item;
                }
            });
        }

        public PluginViewHolder createItem(ViewGroup parent, int position) {
            View view = inflater.inflate(R.layout.game_plugin_item, parent, false);
            PluginViewHolder viewHolder = new PluginViewHolder(view);
            return viewHolder;
        }
    }

    class PluginViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public ImageView cornerMark;
        public RelativeLayout itemLayout;

        /**
         * Caches the row's views once, so bindItem does not look them up again.
         */
        public PluginViewHolder(View convertView) {
            super(convertView);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_plugin_item);
            icon = (ImageView) convertView.findViewById(R.id.plugin_item_icon);
            nameText = (TextView) convertView.findViewById(R.id.plugin_item_name);
            cornerMark = (ImageView) convertView.findViewById(R.id.cornarmark);
        }
    }


    private void downloadPlugin(){
        // Downloads the plugin at the current selectedIndex, which is the one shown in the detail
        // pane.
        String url = pluginAdapter.plugins.get(pluginAdapter.selectedIndex).getDownload_url();
        Downloader.getInstance().download(url, new ResultObserver() {
            @Override
            public void onNext(Object o) {
                // Each item from the downloader goes through setResult, which shows the
                // in-progress label.
                setResult((DownloadInfo2) o);
            }

            @Override
            public void setResult(DownloadInfo2 result) {
                super.setResult(result);
                plugin_download_button.setText("下载中");
            }

            @Override
            public void onComplete() {
                // result is ResultObserver's field, fed by setResult; if it is still null at
                // completion, nothing is installed or launched.
                if (result != null) {
                    plugin_download_button.setText("已下载");
                    // The APK is expected in the app's files directory under the downloaded file
                    // name, for example files/ followed by that name.
                    String apkPath = MyApplication.getInstance().getFilesDir().getPath() + File.separator
                            + result.getFileName();
                    PluginInstaller.ensurePluginInstalled(appContext, apkPath, userId,
                            packageName, result.getFileName(), true);
                    // The game is launched right after the plugin is installed.
                    LoadingActivity.launch(appContext, packageName, userId);
                }
            }
        });
    }

    public void rotateAniamtor(View view) {
        // Turns the view from 0 to 180 degrees over 100 ms; because each call starts again from 0,
        // a repeat call snaps the view back before turning it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 180);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    public void loginByOpenId(BasicActivity activity,String openId){
        Map<String, String> params = new HashMap<String, String>();
        // Signed the same way as the share request, but with the push device token added to the
        // parameters.
        params.put("openid", openId);
        params.put("device_token", MyApplication.pushDeviceToken);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));
        ApiRepository.login(activity, LifeCycleEvent.ON_DESTROY,openId,MyApplication.pushDeviceToken,sign,new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleLogin((UserInfoResponse)o);
            }

            public void handleLogin(UserInfoResponse responseBody) {
                super.onNext(responseBody);
                // Only status 0 with a non-null userInfo updates the stored vip_level and
                // valid_period; any other reply leaves the session unchanged.
                if (responseBody.status == 0) {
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
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    public void loadBanner(){
        // 创建 BannerView
        BannerView bv = new BannerView(this, ADSize.BANNER, GdtData.GDT_APPID, GdtData.PC6_BANNER_ADID);
        // The banner fills the container's width and sits at the bottom of gdt_banner.
        bv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // setRefresh(60) sets the SDK's automatic refresh period for this banner.
        bv.setRefresh(60);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError arg0) { }

            @Override
            public void onADReceiv() { }

            @Override
            public void onADExposure() { }

            @Override
            public void onADClosed() { }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Only clicks are reported; the other ad callbacks are left empty.
                EventTracker.reportCollect("广告点击","游戏启动页广告");
            }
        });
        bv.loadAD();
        gdt_banner.addView(bv);
        bannerView = bv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first goes to the share helper so QQ share callbacks reach ShareListener;
        // the QQ login result is forwarded only for RESULT_OK with this request code.
        shareHelper.onActivityResult(requestCode,resultCode,data,new ShareListener());
        if (resultCode == Activity.RESULT_OK
                && requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

    }

    /**
     * Receives the share outcome: success asks the server for membership, error only closes the
     * loading dialog, and cancel also shows a toast.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LoadingDialogHelper.dismiss();
            requestShareVip();
           //Share success

        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            //Share fail
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            ToastUtil.showShortToast(GameLaunchDetailActivity.this,"分享已取消");
        }
    }

    /**
     * Entry point that opens this screen; nothing starts when the engine returns no launch intent,
     * and AppData types other than the two handled here are ignored.
     */
    public static void launchGame(Context context, AppData data, int userId) {
        if (data instanceof PackageAppData) {
            PackageAppData appData = (PackageAppData) data;

            Intent launchIntent = BoxEngine.get().getLaunchIntent(appData.packageName, userId);
            if (launchIntent != null) {
                Intent intent = new Intent(context, GameLaunchDetailActivity.class);
                // These keys must match the ones onCreate reads; a PackageAppData supplies the
                // package name directly, while a MultiplePackageAppData supplies it through
                // appInfo below.
                intent.putExtra("MODEL_ARGUMENT", appData.packageName);
                intent.putExtra("MODEL_NAME_ARGUMENT", appData.name);
                intent.putExtra("KEY_INTENT", launchIntent);
                intent.putExtra("KEY_USER", userId);
                intent.putExtra("MODEL_VERSION", appData.getVersionName());
                context.startActivity(intent);
            }
        } else if (data instanceof MultiplePackageAppData) {
            MultiplePackageAppData appData = (MultiplePackageAppData) data;

            Intent launchIntent = BoxEngine.get().getLaunchIntent(appData.appInfo.packageName, userId);
            if (launchIntent != null) {
                Intent intent = new Intent(context, GameLaunchDetailActivity.class);
                intent.putExtra("MODEL_ARGUMENT", appData.appInfo.packageName);
                intent.putExtra("MODEL_NAME_ARGUMENT", appData.name);
                intent.putExtra("KEY_INTENT", launchIntent);
                intent.putExtra("KEY_USER", userId);
                intent.putExtra("MODEL_VERSION", appData.getVersionName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Highlights the chosen tab, then shows its fragment inside one transaction; for an index
     * other than 0, 1 or 2, all tabs are reset and all known fragments are hidden.
     */
    public void switchTab(int index) {

        resetTabColors();
        switch (index) {
            case 0: {
                //评论
                tv_comment.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_comment.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                //礼物排行
                tv_reward.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_reward.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                //相关推荐
                tv_related.setTextColor(getResources().getColor(R.color.reward_text_2));
                divider_related.setVisibility(View.VISIBLE);
                break;
            }
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment this activity already holds is hidden first, so only the one shown below
        // remains visible.
        hideFragments(transaction);//隐藏掉所有Fragment

        switch (index) {
            case 0: {
                //评论列表
                commentFragment = fragmentManager.findFragmentByTag("-->>CommentListFragment");
                if (commentFragment == null) {
                    commentFragment = CommentListFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.frameLayout, commentFragment, "-->>CommentListFragment");
                    Log.i(logTag, " case 2://相关推荐 commentFragment == null");
                }
                transaction.show(commentFragment);
                break;
            }
            case 1: {
                //礼物排行
                rewardFragment = (RewardListFragment) fragmentManager.findFragmentByTag("-->>RewardListFragment");
                if (rewardFragment == null) {
                    rewardFragment = RewardListFragment.lazyLoadIfNeeded();
                    // The reward click listener is attached only when the fragment is newly
                    // created here.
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
            }
            case 2: {
                //相关推荐
                relatedFragment = fragmentManager.findFragmentByTag("-->>RelatedGameFragment");
                if (relatedFragment == null) {
                    relatedFragment = RelatedGameFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.frameLayout, relatedFragment, "-->>RelatedGameFragment");
                    Log.i(logTag, " case 2://相关推荐 relatedGameFragment == null");
                }
                transaction.show(relatedFragment);
                break;
            }
        }
        // commit() queues the transaction; the chosen fragment appears once the fragment manager
        // runs it.
        transaction.commit();
    }

    /**
     * 打赏
     */
    private void showRewardDialog() {
        // Rewards need a logged-in user; otherwise only a hint toast is shown.
        if (UserSession.isLoggedIn()) {
            if (rewardDialog == null) {
                rewardDialog = new RewardDialog(this);
            }
            rewardDialog.setListener(new RewardDialog.OnRewardSelectedListener() {
                @Override
                public void onRewardSelected(String rewardMoney) {
                    // The progress dialog is created once and reused; requestReward's handler
                    // dismisses it after processing the pre-order reply.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(GameLaunchDetailActivity.this);
                    }
                    progressDialog.setMessage("正在调起微信支付...");
                    progressDialog.show();
                    requestReward(rewardMoney);
                }
            });

            rewardDialog.show();
        } else {
            ToastUtil.showShortToast(appContext, getString(R.string.reward_not_login_hint));
        }
    }

    /**
     * 作用：打赏|生成预付单的方法
     */
    public void requestReward(String rewardMoney) {
        Log.i("-->>","开始打赏");
        // Requests a pre-order using the device's Android ID, the session nickname and the chosen
        // amount, then turns a successful reply into a WeChat pay request.
        ApiRepository.preOrder(this, LifeCycleEvent.ON_DESTROY, DeviceUtil.getAndroidId(this), UserSession.getUserInfo().nickname, rewardMoney, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handlePayResponse((ResponseBody) o);
            }

            public void handlePayResponse(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The body is decrypted with AesDecryptor and split at NUL characters; only
                    // the text before the first NUL is parsed as JSON.
                    String resultData = AesDecryptor.decrypt("YOUR_AES_KEY", responseBody.string());
                    String[] strings = resultData.split("\0");
                    Log.i("-->>json split", "split = " +  Arrays.toString(strings));
                    if (strings != null && strings.length > 0) {
                        JSONObject object = new JSONObject(strings[0]);
                        String return_code = object.getString("return_code");   //获取通信标⽰
                        boolean isRequestSuccess;
                        // Only the exact string "SUCCESS" counts as success; any other return_code
                        // ends quietly, with no toast.
                        switch (return_code) {
                            case "SUCCESS":
                                isRequestSuccess = true;
                                break;
                            default:
                                isRequestSuccess = false;
                                break;
                        }
                        if (isRequestSuccess) {
                            //通信成功
                            paySucceeded = true;
                            PayReq request = new PayReq();
                            JSONObject jsonObject = object.getJSONObject("appinfo");
                            appKey = object.getString("out_trade_no");
                            request.appId = jsonObject.getString("appid");
                            request.partnerId = jsonObject.getString("partnerid");
                            request.nonceStr = jsonObject.getString("noncestr");
                            request.prepayId = jsonObject.getString("prepayid");
                            request.sign = jsonObject.getString("sign");
                            // The timestamp is read as a long and turned back into a decimal
                            // string for PayReq.
                            request.timeStamp = jsonObject.getLong("timestamp") + "";
                            // A fixed package value that the WeChat SDK expects for app payments.
                            request.packageValue = "Sign=WXPay";

                            // Created on first use with the application context; registerApp runs
                            // before every send.
                            if (wxApi==null)
                                wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID");
                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                            wxApi.sendReq(request); //发起微信支付
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(GameLaunchDetailActivity.this, "支付失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(logTag, String.valueOf(e.getMessage()));
                    ToastUtil.showShortToast(GameLaunchDetailActivity.this, "支付失败");
                } finally {
                    // Runs after success or failure, so the progress dialog closes whenever a
                    // reply reaches this handler.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }


            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A failed pre-order call clears the flag even if an earlier request had set it.
                paySucceeded = false;
            }
        });
    }

    /**
     * Puts all three tabs in the unselected colour and hides their dividers before switchTab
     * highlights one.
     */
    private void resetTabColors() {
        tv_comment.setTextColor(getResources().getColor(R.color.title_text));
        tv_related.setTextColor(getResources().getColor(R.color.title_text));
        tv_reward.setTextColor(getResources().getColor(R.color.title_text));
        divider_comment.setVisibility(View.GONE);
        divider_related.setVisibility(View.GONE);
        divider_reward.setVisibility(View.GONE);
    }

    /**
     * Only fragments that switchTab has already assigned to their fields are hidden; the others
     * are not in the manager through this activity yet.
     */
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

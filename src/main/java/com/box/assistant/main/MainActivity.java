/*
 * Hosts the app's main screen: five bottom tabs whose fragments are created on first selection and
 * then only hidden or shown inside one container. Startup in onCreate binds views, registers
 * EventBus and a download broadcast receiver, then checkOverlayPermission runs the update check,
 * refreshes the stored user and opens tab 0. Most server calls build a parameter map, sort and
 * concatenate it and MD5-hash it into a sign, then decrypt the reply with AesDecryptor and parse
 * only the text before the first NUL as JSON. QQ and WeChat SDK calls handle login and sharing,
 * and the chosen shareType is reported back to the server once a QQ share completes. Download
 * broadcasts, BoxEngine install callbacks and a once-a-second poll feed the static
 * installListeners map and delete finished downloads.
 */
package com.box.assistant.main;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.InviteCodeDialog;
import com.box.assistant.dialog.InvitePopup;
import com.box.assistant.dialog.InviteRedPacketDialog;
import com.box.assistant.dialog.LoginPopup;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.dialog.ShareOrVipDialog;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.LoginUserEntity;
import com.box.assistant.entity.UpdateInfo;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.activity.InformationActiviyV1;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.dialog.ExitAppDialog;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.ui.PersonalProfileFragment;
import com.box.assistant.ui.RankFragment;
import com.box.assistant.ui.RecommendFragment;
import com.box.assistant.ui.StartGameFragment;
import com.box.assistant.vip.activity.VipActivity;
import com.box.assistant.ui.fragment.CashFragment;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.PluginCenterUtil;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.PreferenceHelper;
import com.box.assistant.util.PreferenceStore;
import com.box.assistant.util.ProgressAnimator;
import com.box.assistant.util.ShareConfig;
import com.box.assistant.util.ShareHelper;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.DownloadProgressDialog;
import com.box.assistant.view.activities.ShakeActivity;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and callback interfaces of its fragments and dialogs, so profile, cash-page
 * and exit-menu actions all end up in this activity. View.OnClickListener serves only the four
 * buttons of the share popup.
 */
public class MainActivity extends BasicActivity implements View.OnClickListener,
                                                           ExitAppDialog.ExitListener,
                                                           PersonalProfileFragment.FunctionClickListener,
                                                           PersonalProfileFragment.ProfileListener, CashFragment.OnViewClickListener {
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static MainActivity mainInstance;
    /**
     * Created in onStart and passed to the QQ login call. onActivityResult hands it to Tencent for
     * request code 11101, so the login chain in LoginListener starts there.
     */
    public LoginListener loginListener;
    /**
     * Created in onStart. onActivityResult hands it to Tencent for request code 10103.
     */
    ShareListener shareListener;
    /**
     * Both popups are inflated on first use and then reused, so listeners wired at creation stay
     * bound for the activity's life.
     */
    PopupWindow invitePopup;
    PopupWindow sharePopup;
    @BindView(R.id.main_homePage_image)
    ImageView homePageImage;
    @BindView(R.id.main_homePage_text)
    TextView homePageText;
    @BindView(R.id.main_networkGame_image)
    ImageView networkGameImage;
    @BindView(R.id.main_networkGame_text)
    TextView networkGameText;
    @BindView(R.id.main_webGame_image)
    ImageView webGameImage;
    @BindView(R.id.main_webGame_text)
    TextView webGameText;
    @BindView(R.id.main_personal_image)
    ImageView personalImage;
    @BindView(R.id.main_personal_text)
    TextView personalText;

    /**
     * Public because onActivityResult forwards request 11101 results to it. It may also be filled
     * by onAttachFragment instead of showTab.
     */
    public Fragment personalFragment;
    ShareHelper shareHelper;
    /**
     * Each tab fragment stays null until showTab first adds it or onAttachFragment picks up one
     * the fragment manager re-attached. hideAllFragments skips null ones.
     */
    private Fragment homeFragment;
    private Fragment rankFragment;
    private Fragment webFragment;
    private FragmentManager fragmentManager;
    private ExitAppDialog menuDialog;
    private Fragment gameFragment;
    private Tencent mTencent;
    /**
     * Built in onStart, so startDimAnimation and the popups that call it depend on onStart having
     * run.
     */
    private ProgressAnimator animHelper;
    /**
     * Current window alpha and the direction flag. startDimAnimation flips alphaReversed at each
     * animation end, so successive calls alternate between dimming and restoring.
     */
    private float dimAlpha = 1.0f;
    private boolean alphaReversed = false;
    /**
     * Static update state shared with other code: appVersion comes from the package's versionName,
     * and the rest is filled from the update response in checkUpdate.
     */
    public static String appVersion = "";
    public static String latestVersion = "";
    public static String downloadUrl = "";
    public static String forceUpdate = "";
    public static String updateInfo = "";
    /**
     * Set to true by the version comparison in checkUpdate. Nothing in this class sets it back to
     * false, so once true it stays true for the process.
     */
    public static boolean needUpdate = false;
    private DownloadProgressDialog progressDialog;
    /**
     * 1 or 2, chosen in onViewClick before the share dialogs open, and sent with the share report
     * in ShareListener. Being static, the last choice carries over to later shares.
     */
    public static int shareType = 1;

    // 选择切换游戏
    @BindView(R.id.iv_game_icon)
    ImageView iv_game_icon;
    @BindView(R.id.tv_game_text)
    TextView tv_game_text;

    /**
     * Undoes what onCreate registered. Because installListeners is static, clearing it also drops
     * listeners that other screens registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        installListeners.clear();

        // Pairs with the registration in onCreate, which may have failed and only been logged.
        BoxEngine.get().unregisterObserver(packageObserver);
        if (scheduledExecutor != null) {
            // shutdownNow interrupts any running InstallRunnable and stops all periodic checks.
            // Nulling the field lets scheduleInstallCheck build a fresh pool.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * The order matters: the layout is set and ButterKnife bound before checkOverlayPermission,
     * because that method ends in showTab, which touches the bound tab views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("-->>MainActivity", "savedInstanceState 是否为null " + (savedInstanceState == null));

        setContentView(R.layout.main);

        ButterKnife.bind(this);

        // EventBus throws if the same subscriber is registered twice, hence the isRegistered
        // guard.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // Registered once per creation and unregistered in onDestroy, not per resume like
        // installReceiver.
        registerDownloadReceiver();
        mainInstance = this;
        // Besides the overlay check, this runs checkUpdate, refreshes user info, sets
        // fragmentManager and shows tab 0.
        checkOverlayPermission();
        // The permission result is not awaited. Startup continues whether or not the user grants
        // it.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
        // The observer is created before registering so onDestroy always has an object to
        // unregister. A registration failure is only logged and onCreate goes on.
        packageObserver = new PackageInstallObserver();
        try {
            BoxEngine.get().registerObserver(packageObserver);
        }
        catch (Exception e) {
            Log.e("-->>MainActivity", "onCreate: 注册监听", e);
        }
        // A launch intent carrying the view-downloads action opens the download manager page on
        // top of the main screen.
        showDownloadsIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDownloadsIfAsked(intent);
    }

    /** DownloadHelper.startDownloadsActivity (a tap on a download's notification) asks for the download page. */
    private void showDownloadsIfAsked(Intent intent) {
        // Exact string match on the action. An intent with any other action, or with none, leaves
        // the user on the main screen.
        if ("com.melbezo.download.intent.action.VIEW_DOWNLOADS".equals(intent.getAction())) {
            startActivity(new Intent(this, DownloadMangerActivity.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    /**
     * A new receiver object is registered on every resume and unregistered in onPause, so
     * package-added broadcasts are only seen while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        installReceiver = new InstallBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        // PACKAGE_ADDED broadcasts carry a package: data URI. Without this scheme in the filter
        // they would not match it.
        registerReceiver(installReceiver, intentFilter);
    }

    @Override
    public void onFunctionClick(View v, int position) {
        switch (position) {
            case 2:
                if (UserSession.isLoggedIn()) {
                    InviteRedPacketDialog inviteDialog = new InviteRedPacketDialog();
                    // Inside this listener, inviteDialog is the local InviteRedPacketDialog, not
                    // the InvitePopup field of the same name.
                    inviteDialog.setListener(new InviteRedPacketDialog.OnRedPacketClickListener() {
                        @Override
                        public void onItemClick(DialogFragment dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    inviteDialog.dismiss();
                                    showInvitePopup();
                                    break;
                                case 1:
                                    inviteDialog.dismiss();
                                    submitInviteCode();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // The dialog is shown under ShareRedPacketDialog's tag, not a tag of its own.
                    inviteDialog.show(getSupportFragmentManager(), ShareRedPacketDialog.TAG);
                }
                else {
                    showLoginRequired();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These objects are rebuilt on every start. mTencent in particular must exist before loginQQ
     * or shareToQQ run, and a result arriving after a restart goes to the new listener instances.
     */
    @Override
    protected void onStart() {
        super.onStart();
        shareHelper = new ShareHelper(this);
        shareListener = new ShareListener();// QQ
        animHelper = new ProgressAnimator();
        loginListener = new LoginListener();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always runs before onPause, so after the first resume the receiver set there is
        // the one unregistered here.
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
    }

    // 首次启动时检查悬浮窗权限，然后检查更新并显示首页
    private void checkOverlayPermission() {
        // The flag defaults to true and is written false only when the permission is found missing
        // on Android 6.0 or later. So the settings screen opens at most once per install, while a
        // device that already grants the permission keeps passing through this harmless check.
        boolean firstRequest = PreferenceStore
                .create(getApplication())
                .getBoolean(
                        "REQUEST_FLOAT_WINDOW_FIRST", true);
        if (firstRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                ToastUtil.showShortToast(getApplication(), "无悬浮窗权限，某些mod可能无法使用！");
                Log.e("-->>MainActivity", "检查悬浮窗权限 " + firstRequest);
                PreferenceStore
                        .create(getApplication())
                        .putBoolean(
                                "REQUEST_FLOAT_WINDOW_FIRST",
                                false);

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                try {
                    // The result returns to onActivityResult, which acts only on 11101, 10103 and
                    // ApkUtil.REQUEST_INSTALL, so coming back from settings triggers nothing here.
                    startActivityForResult(intent, 1003);
                }
                catch (ActivityNotFoundException e) {
                    Log.e("-->>MainActivity", "catch:", e);
                }
            }
        }
        // 检测软件更新

        checkUpdate();

        // 刷新个人信息
        UserSession.getUserInfo();
        // The server refresh needs a stored openid, so it runs only for a logged-in user.
        if (UserSession.isLoggedIn()) {
            fetchUserInfo();
        }

        // Must be assigned before showTab, which begins its transaction on this manager. A showTab
        // call earlier in startup would find it null.
        fragmentManager = this.getSupportFragmentManager();
        showTab(0);
    }

    /**
     * Refreshes the stored user from the server. It signs openid, push device token and Android
     * id, sends refreshUserInfo, decrypts the reply, copies account fields into UserSession and
     * tells UserObserveManager that a login happened. submitInviteCode calls it again after a
     * successful code.
     */
    private void fetchUserInfo() {
        String openid = UserSession.getUserInfo().openid;
        Map<String, String> signParams = new HashMap<>();
        signParams.put("openid", openid);
        signParams.put("device_token", MyApplication.pushDeviceToken);
        String deviceId = DeviceUtil.getAndroidId(getApplication());
        signParams.put("android_id", deviceId);
        // The signed map and the request arguments carry the same three values, so a parameter
        // added to the request must also be added here for the sign to cover it.
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(signParams, true, true));
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the toasts and UserSession writes in handleResponse happen on the UI thread.
        RetrofitClient.getService().refreshUserInfo(openid, MyApplication.pushDeviceToken, sign, deviceId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String source = responseBody.string();
                            Log.d("-->>MainActivity", source);
                            String data = AesDecryptor.decrypt("YOUR_RESPONSE_KEY", source);
                            // Only the text before the first NUL is treated as the JSON reply.
                            // Anything after it is ignored.
                            String[] datas = data.split("\0");
                            Log.d("-->>MainActivity", "decrypt-->>" + data);

                            // String.split always returns at least one element, so datas[0] exists
                            // even when the decrypted text is empty.
                            if (datas != null && datas.length > 0) {
                                LoginUserEntity loginUserEntity = GsonUtils.fromJson(datas[0],
                                        LoginUserEntity.class);
                                Log.d("-->>MainActivity", "用户信息为 " + loginUserEntity.toString());
                                int status = loginUserEntity.getCode();
                                // Code 0 means success and the data block is copied. Any other
                                // code only shows the server's message.
                                if (status == 0) {

                                    LoginUserEntity.DataBean dataBean = loginUserEntity.getData();
                                    if (dataBean != null) {
                                        UserInfo userInfo = UserSession.getUserInfo();
                                        userInfo.openid = dataBean.getOpen_id();
                                        userInfo.nickname = dataBean.getBox_id();
                                        // Float.valueOf throws on a non-numeric balance. The
                                        // generic catch below then logs it, and saveUserInfo is
                                        // never reached, although openid and nickname are already
                                        // set on the object.
                                        userInfo.money = Float.valueOf(dataBean.getAccount_money());
                                        userInfo.packet_pos = dataBean.getPacket_pos();
                                        userInfo.valid_period = dataBean.getVip_period();
                                        userInfo.invite_code = dataBean.getInvite_code();
                                        // Saved before observers are notified, so anything
                                        // reacting to login() reads the updated fields.
                                        UserSession.saveUserInfo(userInfo);
                                        UserObserveManager.getInstance().login();
                                        ToastUtil.showShortToast(MainActivity.this.getApplication(), loginUserEntity.getMsg());
                                    }
                                    else {
                                        ToastUtil.showShortToast(MainActivity.this.getApplication(), "发生了一点小错误，请重新登录!");
                                    }
                                }
                                else {
                                    ToastUtil.showShortToast(MainActivity.this.getApplication(),
                                            loginUserEntity.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("-->>MainActivity", "错误1 " + e.getMessage());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Log.d("-->>MainActivity", "错误2 " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("-->>MainActivity", "错误3 " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * eventbus 接收到通知，接着检查更新
     *
     * @param textEvent
     */
    @Subscribe
    public void NetChangeResponse(Events.TextEvent textEvent) {
        // Any Events.TextEvent posted on the default EventBus re-runs the whole update check,
        // including the dialog when needUpdate is already true.
        checkUpdate();
    }

    /**
     * 检测app更新，中心插件更新
     */
    public void checkUpdate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            // Appending "" turns a null versionName into the text "null" rather than leaving null.
            appVersion = info.versionName + "";
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("checkUpdateApp-->>", "无法获取本地APP版本");
        }

        // Captured as final for the inner callbacks. If the lookup above failed, this is the
        // previous static value, which starts as an empty string.
        final String currentVersion = appVersion;
        // 请求服务器最新版本号
        NetUtils.getInstance(this).requestUrl(
                ApiConfig.updateUrl + DeviceUtil.getAndroidId(this),
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so source is the single copy used both
                        // for logging and for decryption.
                        String source = response.body().string();
                        Log.d("checkUpdateApp-->>", source);
                        String data = "";
                        try {
                            // If decryption throws, data keeps its initial value and the null
                            // checks below decide whether processing continues.
                            data = AesDecryptor.decrypt("YOUR_RESPONSE_KEY", source).split("\0")[0];
                            Log.d("-->>MainActivity", "升级更新查询 " + data);
                        }
                        catch (Exception e) {
                            Log.e("checkUpdateApp-->>", Log.getStackTraceString(e));
                        }
                        UpdateInfo updateInfo = GsonUtils.fromJson(data, UpdateInfo.class);
                        Log.e("checkUpdateApp-->>", data);

                        // The app section and, when present, the suggest list are cached before
                        // the early return below, so AppCache is updated even if no dialog
                        // follows.
                        if (updateInfo != null && updateInfo.getData() != null
                            && updateInfo.getData().getApp() != null) {
                            AppCache.setUpdateInfo(updateInfo.getData().getApp());
                            List<UpdateInfo.DataBean.SuggestBean> suggestBeans = updateInfo.getData().getSuggest();

                            if (suggestBeans != null) {
                                AppCache.setSuggestList(suggestBeans);
                            }
                        }
                        // Without an app section the method stops here, skipping both the dialog
                        // and checkCenterUpdate.
                        if (updateInfo == null || updateInfo.getData() == null
                            || updateInfo.getData().getApp() == null) {
                            Log.d("-->>MainActivity", "updateInfo.getData().getApp() = null");
                            return;
                        }

                        latestVersion = updateInfo.getData().getApp().getApp_version();
                        // 返回最新的App版本号地址
                        downloadUrl = updateInfo.getData().getApp().getApp_download_url();
                        forceUpdate = updateInfo.getData().getApp().getForce_update();
                        MainActivity.updateInfo = updateInfo.getData().getApp().getApp_update_info();
                        // Dialogs must be built on the UI thread, so the comparison and the dialog
                        // run inside runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Versions are compared numerically, segment by segment, and a
                                // missing current segment counts as 0. Latest 1.10 against current
                                // 1.9 gives 10 > 9, so an update is offered. Latest 1.2.1 against
                                // current 1.2 reaches 1 > 0 in the third segment. Latest 1.2
                                // against 1.3 stops at 2 < 3 with no update. Every segment must be
                                // a plain integer, because Integer.parseInt throws on text such as
                                // 2-beta.
                                String[] currentCodes = currentVersion.split("\\.");
                                String[] newCodes = latestVersion.split("\\.");
                                for (int i = 0; i < newCodes.length; i++) {
                                    int newCode = Integer.parseInt(newCodes[i]);
                                    int currentCode = i < currentCodes.length
                                            ? Integer.parseInt(currentCodes[i]) : 0;
                                    if (newCode > currentCode) {
                                        needUpdate = true;
                                        break;
                                    }
                                    if (newCode < currentCode) {
                                        break;
                                    }
                                }

                                // 判断是否需要更新
                                if (needUpdate) {
                                    // Not cancelable: only the two buttons close it, which is how
                                    // a forced update can block use.
                                    AlertDialog ad = new AlertDialog.Builder(
                                            MainActivity.this)
                                            .setCancelable(false)
                                            .setTitle("版本更新" + latestVersion)
                                            .setMessage(latestVersion)
                                            .setPositiveButton("更新",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.dismiss();

                                                            // 判断是否是合法路径

                                                            if (HttpUrl
                                                                    .parse(downloadUrl) == null) {
                                                                ToastUtil
                                                                        .showShortToast(
                                                                                MainActivity.this,
                                                                                "非法的下载路径");
                                                                return;
                                                            }
                                                            // A new progress dialog is created per click. The
                                                            // download callbacks below update and dismiss this
                                                            // instance through the field.
                                                            progressDialog = new DownloadProgressDialog(
                                                                    MainActivity.this);
                                                            progressDialog
                                                                    .setCanceledOnTouchOutside(false);
                                                            progressDialog.setTitle("正在下载");
                                                            progressDialog
                                                                    .setCustomTitle(LayoutInflater
                                                                            .from(MainActivity.this)
                                                                            .inflate(
                                                                                    R.layout.title_dialog,
                                                                                    null));
                                                            progressDialog
                                                                    .setMessage("正在下载");
                                                            progressDialog
                                                                    .setIndeterminate(true);
                                                            progressDialog
                                                                    .setCancelable(false);
                                                            // 显示下载对话框
                                                            progressDialog.show();

                                                            // 判断SD卡是否存在
                                                            if (Environment
                                                                    .getExternalStorageState()
                                                                    .equals(
                                                                            Environment.MEDIA_MOUNTED)) {
                                                                new PreferenceHelper(getApplicationContext());

                                                                // 下载任务
                                                                NetUtils
                                                                        .getInstance(MainActivity.this)
                                                                        .download(
                                                                                downloadUrl,
                                                                                Environment.getExternalStorageDirectory().getPath(),
                                                                                latestVersion,
                                                                                new NetUtils.DownloadListener2() {

                                                                                    @Override
                                                                                    public void onSuccess(
                                                                                            String apkname) {
                                                                                        Log
                                                                                                .d(
                                                                                                        "-->>MainActivity",
                                                                                                        "apkname 下载成功");
                                                                                        // 关闭下载进度对话框
                                                                                        progressDialog
                                                                                                .dismiss();
                                                                                        // 进行安装
                                                                                        installApk(apkname);
                                                                                    }

                                                                                    @Override
                                                                                    public void onProgress(
                                                                                            int progress,
                                                                                            int fileSize) {

                                                                                        Log
                                                                                                .d(
                                                                                                        "-->>MainActivity",
                                                                                                        "progress 下载进行中");

                                                                                        // Each progress callback sets both the progress and
                                                                                        // the file size as the maximum.
                                                                                        progressDialog
                                                                                                .setProgress(progress);
                                                                                        progressDialog
                                                                                                .setMax(fileSize);
                                                                                    }

                                                                                    // On failure the dialog is closed and nothing
                                                                                    // retries. The user has to tap the update again
                                                                                    // after a later check.
                                                                                    @Override
                                                                                    public void onError() {
                                                                                        Log
                                                                                                .d(
                                                                                                        "-->>MainActivity",
                                                                                                        "下载失败");
                                                                                        progressDialog
                                                                                                .dismiss();
                                                                                    }
                                                                                });
                                                            }
                                                            else {
                                                                ToastUtil
                                                                        .showShortToast(
                                                                                MainActivity.this,
                                                                                "请安装SD卡");
                                                            }
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {

                                                            // Only the exact string "1" makes cancel close the
                                                            // activity. Any other value, including empty, just
                                                            // dismisses the dialog.
                                                            if ("1"
                                                                    .equals(forceUpdate)) {
                                                                // 强制更新直接退出软件
                                                                finish();
                                                            }
                                                            else {
                                                                dialog
                                                                        .dismiss();
                                                            }
                                                        }
                                                    }).show();

                                    // Set after show, replacing the message given to the builder.
                                    // Each literal "/n" in the server text becomes a line break,
                                    // so "fixes/nspeedups" shows on two lines.
                                    ad.setMessage(MainActivity.updateInfo.replace("/n", "\n"));

                                }
                            }
                        });

                        // 检查插件中心apk是否需要更新
                        checkCenterUpdate(updateInfo.getData().getApp());
                    }
                });

    }

    /**
     * 检查center是否需要更新
     * 
     * @param appBean
     */
    private void checkCenterUpdate(UpdateInfo.DataBean.AppBean appBean) {
        String centerPath = PluginCenterUtil.getCenterApkPath();
        File center = new File(centerPath);
        if (center != null) {
            if (!center.exists()) {
                Log.e("-->>MainActivity", "center文件不存在");
            }
            else {
                // 验证文件合法性
                if (!ApkUtil.isApkValid(this, centerPath)) {
                    Log.e("-->>MainActivity", "center文件不完整");
                    boolean isInstalled = PluginCenterUtil.isCenterPluginInstalled();
                    if (!isInstalled) {
                        PluginInstaller.copyBundledApks(MainActivity.this);
                    }

                }
                else {
                    // center_version must be a plain integer. parseInt throws otherwise, on the
                    // HTTP callback thread that called this method.
                    int newVer = Integer.parseInt(appBean.getCenter_version());
                    // 检查版本
                    if (ApkUtil.isNewerVersion(this, centerPath, newVer)) {
                        downloadCenter(center, appBean.getCenter_download_url());
                    }
                    else {
                        Log.d("-->>MainActivity", "已经是最新的center了");
                    }
                }

            }
        }

    }

    /**
     * An empty URL does nothing. Otherwise the response is streamed straight into the center file
     * path, replacing its contents.
     */
    private void downloadCenter(final File file, String centerUrl) {

        if (!TextUtils.isEmpty(centerUrl)) {
            // observeOn(mainThread) means handleResponse, and with it the whole file copy, runs on
            // the main thread.
            RetrofitClient.getService().downloadFile(centerUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            handleResponse(responseBody);
                        }

                        public void handleResponse(ResponseBody responseBody) {
                            InputStream is = responseBody.byteStream();
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buf = new byte[8192];
                            int len = 0;
                            FileOutputStream fos = null;

                            try {
                                // Opening the stream truncates the existing file, so an
                                // IOException partway through leaves a partial center APK on disk.
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                Log.e("-->>MainActivity", "center下载完成!");
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            finally {
                                // The response body and the file stream are closed whether the
                                // copy finished or threw.
                                responseBody.close();
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    }
                                    catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // When the download itself fails, the bundled APKs are copied, but
                            // only if the center plugin is not already installed.
                            Log.e("-->>MainActivity", "onError: center下载错误", e);
                            boolean isInstalled = PluginCenterUtil.isCenterPluginInstalled();
                            if (!isInstalled) {
                                PluginInstaller.copyBundledApks(getApplication());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * Opens the system installer for a named APK under external storage's
     * Android/obb/com.box.assistant folder. setFlags replaces all flags, so Android 7.0 and later
     * get only the read grant and older versions only NEW_TASK.
     */
    public void installApk(String apkname) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(Environment.getExternalStorageDirectory() + "/Android/obb/com.box.assistant/", apkname);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(this, "com.box.assistant.fileProvider", file);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        }
        else {

            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        startActivity(intent);
    }

    /**
     * Maps the five bottom-bar containers to tab indexes 0 to 4, with the game tab container at
     * index 4.
     */
    @OnClick({R.id.main_homePage_relativeLayout, R.id.main_networkGame_relativeLayout, R.id.main_webGame_relativeLayout,
                    R.id.main_personal_relativeLayout, R.id.rl_game_tab})
    public void fragment(View view) {
        switch (view.getId()) {
            case R.id.main_homePage_relativeLayout:
                showTab(0);
                break;
            case R.id.main_networkGame_relativeLayout:
                showTab(1);
                break;
            case R.id.main_webGame_relativeLayout:
                showTab(2);
                break;
            case R.id.main_personal_relativeLayout:
                showTab(3);
                break;
            case R.id.rl_game_tab:
                showTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tab to its unselected look, hides every fragment that exists, then highlights
     * the chosen tab and adds its fragment the first time or shows it afterwards. An index outside
     * 0 to 4 leaves everything hidden and no tab highlighted.
     */
    public void showTab(int index) {
        resetTabIcons();
        FragmentTransaction transaction = null;

        transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {

            case 0:
                homePageImage.setImageResource(R.drawable.tab_recommend_selected);
                homePageText.setTextColor(Color.parseColor("#FF53E4DD"));
                if (homeFragment == null) {
                    homeFragment = new RecommendFragment();

                    transaction.add(R.id.main_content_frameLayout, homeFragment);
                }
                else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                networkGameImage.setImageResource(R.drawable.tab_rank_selected);
                networkGameText.setTextColor(Color.parseColor("#FF53E4DD"));
                if (rankFragment == null) {
                    rankFragment = RankFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.main_content_frameLayout, rankFragment);
                }
                else {
                    transaction.show(rankFragment);
                }
                break;
            case 2:
                webGameImage.setImageResource(R.drawable.tab_redpacket_selected);
                webGameText.setTextColor(Color.parseColor("#FF53E4DD"));
                if (webFragment == null) {
                    // 领红包页面CashFragment
                    webFragment = com.box.assistant.ui.fragment.CashFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.main_content_frameLayout, webFragment);
                }
                else {
                    transaction.show(webFragment);
                }
                break;
            case 3:
                personalImage.setImageResource(R.drawable.tab_mine_selected);
                personalText.setTextColor(Color.parseColor("#FF53E4DD"));
                if (personalFragment == null) {
                    // The profile listener is attached only when the fragment is created here. A
                    // PersonalProfileFragment picked up by onAttachFragment does not get one from
                    // this code.
                    personalFragment = PersonalProfileFragment.lazyLoadIfNeeded();

                    PersonalProfileFragment view = (PersonalProfileFragment) this.personalFragment;
                    view.setProfileListener(new MainPersonalListener(this));
                    transaction.add(R.id.main_content_frameLayout, personalFragment);

                }
                else {
                    transaction.show(personalFragment);
                }
                break;
            case 4:
                iv_game_icon.setImageResource(R.drawable.tab_game_selected);
                tv_game_text.setTextColor(Color.parseColor("#FF53E4DD"));

                if (gameFragment == null) {
                    gameFragment = StartGameFragment.lazyLoadIfNeeded();
                    transaction.add(R.id.main_content_frameLayout, gameFragment);
                }
                else {
                    transaction.show(gameFragment);
                }

                break;
            default:
                break;
        }

        // commitAllowingStateLoss does not throw when called after the activity's state has been
        // saved, for example from a callback arriving late. The cost is that this change may be
        // lost on recreation.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 设置文字和图片为未选中状态
     */
    private void resetTabIcons() {
        // 首页
        homePageImage.setImageResource(R.drawable.tab_recommend_unselected);
        // The selected colour in showTab and the grey set here must be kept in step, or a tab
        // could keep its highlight after switching.
        networkGameImage.setImageResource(R.drawable.tab_rank_unselected);
        webGameImage.setImageResource(R.drawable.tab_redpacktet_unselected);
        personalImage.setImageResource(R.drawable.tab_mine_unselected);
        iv_game_icon.setImageResource(R.drawable.tab_game_unselected);// 切換遊戲

        homePageText.setTextColor(Color.parseColor("#FF808080"));
        networkGameText.setTextColor(Color.parseColor("#FF808080"));
        webGameText.setTextColor(Color.parseColor("#FF808080"));
        personalText.setTextColor(Color.parseColor("#FF808080"));
        tv_game_text.setTextColor(Color.parseColor("#FF808080"));
    }

    /**
     * 一次性把所有的Fragment全部隐藏
     * 
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Only fragments already added are hidden. A null field means the tab was never opened.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (rankFragment != null) {
            transaction.hide(rankFragment);
        }
        if (webFragment != null) {
            transaction.hide(webFragment);
        }

        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
        if (gameFragment != null) {
            transaction.hide(gameFragment);
        }
    }

    @Override
    public void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.rl_recruit:
            case R.id.rl_share_get_vip:
                shareType = 2;
                showShareOrVip();
                break;
            case R.id.ll_share_1:
                shareType = 1;
                showSharePopup();
                break;
            case R.id.rl_invite_get_cash:
            case R.id.iv_invite_obatin_money: {
                Log.d("-->>MainActivity", "-->> 开始邀请流程!");
                if (UserSession.isLoggedIn()) {
                    InviteRedPacketDialog inviteDialog = new InviteRedPacketDialog();
                    // As in onFunctionClick, inviteDialog here is the local red-packet dialog,
                    // which shadows the InvitePopup field.
                    inviteDialog.setListener(new InviteRedPacketDialog.OnRedPacketClickListener() {
                        @Override
                        public void onItemClick(DialogFragment dialog, View view, int position) {
                            switch (position) {
                                case 0:
                                    inviteDialog.dismiss();
                                    showInvitePopup();
                                    break;
                                case 1:
                                    inviteDialog.dismiss();
                                    submitInviteCode();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    inviteDialog.show(getSupportFragmentManager(), ShareRedPacketDialog.TAG);
                }
                else {
                    showLoginRequired();
                }
                break;
            }
            case R.id.ll_invite_2:
                showInvitePopup();
                break;
            // Shake requires login. The return here ends the method just as break would.
            case R.id.iv_shake:
                if (!UserSession.isLoggedIn()) {
                    showLoginRequired();
                    return;
                }

                startActivity(new Intent(this, ShakeActivity.class));
                break;
            case R.id.rl_personal_profile_login:
                if (!UserSession.isLoggedIn()) {
                    showLoginRequired();
                } else {
                    InformationActiviyV1.start(this, UserSession.getUserInfo().openid, 10000);
                }
                break;
            case R.id.ll_invitation: {
                Log.d("-->>MainActivity", "-->> 开始填写邀请码!");
                showInviteCodeEntry();
            }
                break;
            default:
                break;
        }

    }

    /**
     * Both popups are created on first need and reused, and each show call replaces their button
     * listener.
     */
    LoginPopup loginDialog;
    InvitePopup inviteDialog;

    /**
     * Shows the shared login popup. The left button starts WeChat authorization and the right one
     * QQ login, and the toast appears on every call.
     */
    private void showLoginRequired() {
        if (loginDialog == null) {
            loginDialog = new LoginPopup();
        }
        loginDialog.show(this);
        loginDialog.setLoginListener(new OnLoginListener() {
            @Override
            public void leftButton() {
                loginWeChat(MainActivity.this);
            }

            @Override
            public void rightButton() {
                loginQQ(MainActivity.this, loginListener);
            }
        });
        ToastUtil.showShortToast(this, "请先登录账户");
    }

    /**
     * For a logged-in user, item 0 of the dialog opens the share popup and item 1 opens the VIP
     * page, with login checked again before the VIP page opens.
     */
    private void showShareOrVip() {
        if (UserSession.isLoggedIn()) {
            ShareOrVipDialog shareOrVipDialog = new ShareOrVipDialog();
            shareOrVipDialog.setListener(new ShareOrVipDialog.OnShareOrVipClickListener() {
                @Override
                public void onItemClick(DialogFragment dialog, View view, int position) {
                    switch (position) {
                        case 0:
                            shareOrVipDialog.dismiss();
                            showSharePopup();
                            break;
                        case 1:
                            shareOrVipDialog.dismiss();
                            if (UserSession.isLoggedIn()) {
                                startActivity(new Intent(MainActivity.this, VipActivity.class));
                            }
                            else {
                                ToastUtil.showShortToast(MainActivity.this, "请先登录账户");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            shareOrVipDialog.show(getSupportFragmentManager(), ShareRedPacketDialog.TAG);
        }
        else {
            showLoginRequired();
        }
    }

    /**
     * For a logged-in user the invite popup offers two paths: the left button opens the
     * share-invite popup and the right one opens code entry.
     */
    private void showInviteCodeEntry() {
        if (UserSession.isLoggedIn()) {
            if (inviteDialog == null) {
                inviteDialog = new InvitePopup();
            }
            inviteDialog.show(this);
            inviteDialog.setLoginListener(new OnLoginListener() {
                @Override
                public void leftButton() {
                    showInvitePopup();
                }

                @Override
                public void rightButton() {
                    submitInviteCode();
                }
            });
        }
        else {
            showLoginRequired();
        }
    }

    /**
     * Opens a code-entry dialog. On submit it signs open_id, invite_code and android_id, posts
     * them, and on code 0 re-fetches the user and records an analytics event. The server's message
     * is shown whatever the code.
     */
    private void submitInviteCode() {
        InviteCodeDialog inviteCodeDialog = new InviteCodeDialog();
        inviteCodeDialog.setListener(new InviteCodeDialog.OnInviteCodeListener() {
            @Override
            public void onCodeSubmitted(DialogFragment dialog, View view, String code) {
                String openid = UserSession.getUserInfo().openid;
                Map<String, String> signparams = new HashMap<>();
                // The signed key here is open_id, while the other signed requests in this class
                // use openid. The sign depends on the exact key text.
                signparams.put("open_id", openid);
                signparams.put("invite_code", code);
                String deviceId = DeviceUtil.getAndroidId(getApplication());
                signparams.put("android_id", deviceId);
                String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(signparams, true, true));
                RetrofitClient.getService().submitInviteCode(openid, code, sign, deviceId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody responseBody) {
                        try {
                            String source = responseBody.string();
                            Log.d("-->>MainActivity", "加密之前 数据为 " + source);
                            // 返回数据：状态码 code，信息 msg

                            String decrypt = AesDecryptor.decrypt("YOUR_RESPONSE_KEY", source);
                            String[] datas = decrypt.split("\0");
                            if (datas != null && datas.length > 0) {
                                String json = datas[0];

                                Log.d("-->>MainActivity", "提交邀请码后 返回结果 = " + json);
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if (code == 0) {
                                    // 刷新用户信息
                                    fetchUserInfo();
                                    MobclickAgent.onEvent(MainActivity.this, "accept_invitation");
                                }
                                ToastUtil.showShortToast(MainActivity.this, msg);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    // Network errors are ignored, so the user sees no message if the submit fails.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });

        inviteCodeDialog.show(getSupportFragmentManager(), "invite_code");

    }

    /** 邀请码 分享方式 弹出框 */
    public void showInvitePopup() {
        if (invitePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_invite, null);
            invitePopup = new PopupWindow(this);
            invitePopup.setContentView(view);

            int width = DisplayUtil.dpToPx(this, 330);
            int height = DisplayUtil.dpToPx(this, 200);
            invitePopup.setWidth(width);
            invitePopup.setHeight(height);

            invitePopup.setFocusable(true);
            invitePopup.setOutsideTouchable(true);
            BitmapDrawable dw = new BitmapDrawable();
            invitePopup.setBackgroundDrawable(dw);
            LinearLayout wechatShare = (LinearLayout) view.findViewById(R.id.ll_wxshare);
            LinearLayout qqShare = (LinearLayout) view.findViewById(R.id.ll_qqshare);

            wechatShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWeChat();// 微信邀请好友
                }
            });

            qqShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToQQ();// qq邀请好友
                }
            });

            // Dismissing runs the dim animation again. Its flipped direction restores the window
            // alpha that showing had lowered.
            invitePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    startDimAnimation();
                }
            });

            invitePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);

        }
        else {
            invitePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0,
                    DisplayUtil.getScreenHeight(this) / 2);
        }
        // Runs on every show. With the dismiss listener above, each show and dismiss pair makes
        // two animation runs in opposite directions.
        startDimAnimation();
    }

    /**
     * Re-read from UserSession at each invite share, so it reflects the latest stored account.
     */
    private String inviteCode;// 邀请码

    // 邀请qq好友，显示邀请码
    private void shareToQQ() {
        inviteCode = UserSession.getUserInfo().invite_code;
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "邀请码");
        params.putString("targetUrl", "http://android.myapp.com/myapp/detail.htm?apkName=com.box.assistant&ADTAG=mobile");
        params.putString("summary", "这段文字发送自盒子助手 邀请码为[" + inviteCode + "]，邀请码安装后输入");
        params.putInt("cflag", 0);
        params.putString("SHARE_CODE_TO_QQ", "SHARE_CODE_TO_QQ");
        MobclickAgent.onEvent(this, "invite");
        Log.d("-->>MainActivity", "触发邀约事件！qq");

        // Uses the mTencent created in onStart.
        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShortToast(MainActivity.this, "成功向好友发起邀请！");

            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShortToast(MainActivity.this, "邀请失败！");
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast(MainActivity.this, "取消邀请！");
            }
        });
    }

    /**
     * 发送邀请码到微信好友
     */
    private void shareToWeChat() {
        inviteCode = UserSession.getUserInfo().invite_code;
        String text = "这段文字发送自盒子助手 邀请码为[" + inviteCode + "] 加入地址:" + "http://android.myapp.com/myapp/detail.htm?apkName=com.box.assistant&ADTAG=mobile";

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareConfig.shareCodeToWxKey;
        req.message = msg;
        // WXSceneSession targets a single chat, not Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MobclickAgent.onEvent(this, "invite");
        Log.d("-->>MainActivity", "发送邀请码 到微信好友");

        // wxApi is assigned in loginWeChat within this class, so the send uses whatever instance
        // was last created there or elsewhere.
        ApiConfig.wxApi.sendReq(req);
    }

    //--------------------------------登录 begin----------------------------
    /**
     * 使用微信官方sdk发起授权登录
     *
     * @param activity
     */
    public void loginWeChat(Activity activity) {

        LoadingDialogHelper.show(activity, "正在加载");
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    /**
     * 授权登录跳转方法，用QQSDK跳转到授权页
     */
    public void loginQQ(Activity activity, IUiListener loginListener) {
        if (!mTencent.isSessionValid()) {
            LoadingDialogHelper.show(activity, "正在加载");
            mTencent.login(activity, "all", loginListener);
        }


    }
    //--------------------------------登录 end---------------------

    public void showSharePopup() {
        if (sharePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            sharePopup = new PopupWindow(this);
            sharePopup.setContentView(view);

            int width = DisplayUtil.dpToPx(this, 330);
            int height = DisplayUtil.dpToPx(this, 200);
            sharePopup.setWidth(width);
            sharePopup.setHeight(height);

            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            BitmapDrawable dw = new BitmapDrawable();
            sharePopup.setBackgroundDrawable(dw);

            LinearLayout wechatShare = (LinearLayout) view.findViewById(R.id.ll_wxshare);
            LinearLayout wechatFriendShare = (LinearLayout) view.findViewById(R.id.ll_wxfriendshare);
            LinearLayout qqShare = (LinearLayout) view.findViewById(R.id.ll_qqshare);
            LinearLayout qqFriendShare = (LinearLayout) view.findViewById(R.id.ll_qqfriendshare);

            // The method reference and the plain this used below both end in onClick.
            wechatShare.setOnClickListener(this::onClick);
            wechatFriendShare.setOnClickListener(this);
            qqShare.setOnClickListener(this);
            qqFriendShare.setOnClickListener(this);

            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    startDimAnimation();
                }
            });

            sharePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        } else {
            sharePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0,
                    DisplayUtil.getScreenHeight(this) / 2);
        }

        startDimAnimation();
    }

    /**
     * Reuses the single ProgressAnimator and replaces its listeners on each call. With progress
     * running between 0.4 and 1.0 over 300 ms, 1.4 - progress mirrors it: progress 0.4 gives alpha
     * 1.0 and 1.0 gives 0.4, so the window dims. After the end flips alphaReversed, the next run
     * uses progress as is and brightens.
     */
    private void startDimAnimation() {
        animHelper.setAnimationParams(0.4f, 1.0f, 300);
        animHelper.setUpdateListener(new ProgressAnimator.AnimationUpdateListener() {
            @Override
            public void onUpdate(float progress) {
                // 每次动画结束后方向翻转，用 1.4f - progress 实现反向变化
                dimAlpha = !alphaReversed ? (1.4f - progress) : progress;
                setWindowAlpha(dimAlpha);
            }
        });
        animHelper.setEndListener(new ProgressAnimator.AnimationEndListener() {
            @Override
            public void onEnd(Animator animator) {
                alphaReversed = !alphaReversed;
            }
        });
        animHelper.start();
    }

    /**
     * 设置整个窗口的透明度
     *
     * @param alpha
     */
    private void setWindowAlpha(float alpha) {
        // The window's alpha changes only when the modified attributes are set back on the window.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wxshare:
            case R.id.ll_wxfriendshare:
            case R.id.ll_qqshare:
            case R.id.ll_qqfriendshare:
                if (UserSession.isLoggedIn()) {
                    fetchShareImageUrl(v);
                }
                else {
                    ToastUtil.showShortToast(this, "请先登录账户");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Package name to periodic task, so an InstallRunnable can cancel its own schedule. It is a
     * concurrent map because the runnables read it from pool threads.
     */
    ConcurrentHashMap<String, Future> futures = new ConcurrentHashMap<>();

    /**
     * Asks the server for the share image URL, signed over openid and android_id. A reply with
     * code 0 and a non-empty data field triggers the download, and the message is toasted either
     * way.
     */
    private void fetchShareImageUrl(final View v) {
        String openid = UserSession.getUserInfo().openid;
        ToastUtil.showShortToast(this, "获取分享图片...");
        Map<String, String> signParams = new HashMap<>();
        signParams.put("openid", openid);
        String deviceId = DeviceUtil.getAndroidId(MainActivity.this);
        signParams.put("android_id", deviceId);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(signParams, true, true));
        RetrofitClient.getService().getSharePicture(openid, sign, deviceId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            public void handleResponse(ResponseBody responseBody) {
                try {
                    String source = responseBody.string();
                    String decrypt = AesDecryptor.decrypt("YOUR_RESPONSE_KEY", source);
                    String[] datas = decrypt.split("\0");
                    if (datas != null && datas.length > 0) {
                        String json = datas[0];

                        JSONObject jsonObject = new JSONObject(json);
                        Log.d("-->>MainActivity", "获取分享图片的地址 返回结果 = " + json);

                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        String downUrl = jsonObject.optString("data");
                        if (code == 0 && !TextUtils.isEmpty(downUrl)) {
                            downloadShareImage(v, downUrl);
                        }
                        ToastUtil.showShortToast(getApplication(), msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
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
     * Downloads the image bytes, decodes them and passes the bitmap to shareImage together with
     * the original view. BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
     */
    private void downloadShareImage(final View v, String downUrl) {
        if (!TextUtils.isEmpty(downUrl)) {

            ApiClient.getInstance().downloadImage(downUrl).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            handleResponse(responseBody);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleResponse(ResponseBody responseBody) {
                            try {
                                byte[] bytes = responseBody.bytes();
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                shareImage(v, bitmap);
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
        else {
            ToastUtil.showShortToast(this, "位置错误 " + downUrl);
        }
    }

    /**
     * The clicked view's id selects the target. The WeChat cases pass the bitmap directly, and the
     * QQ cases first save it to a file and pass the path, which is null if saving failed. Any
     * other id shares nothing.
     */
    private void shareImage(View v, Bitmap bitmap) {
        switch (v.getId()) {
            case R.id.ll_wxshare:
                MobclickAgent.onEvent(this, "share");
                Log.d("-->>MainActivity", "触发wx分享事件！");
                shareHelper.shareImageToWx(605, bitmap);
                break;
            case R.id.ll_wxfriendshare:
                MobclickAgent.onEvent(this, "share");
                Log.d("-->>MainActivity", "触发wx分享事件！");
                shareHelper.shareImageToWx(929, bitmap);
                break;
            case R.id.ll_qqshare: {
                String filepath = saveBitmapToFile(this, bitmap);
                MobclickAgent.onEvent(this, "share");
                Log.d("-->>MainActivity", "触发qq分享事件！");
                // A fresh ShareListener is passed for this share. The one handed to Tencent in
                // onActivityResult is the field created in onStart.
                shareHelper.shareImageToQq(new ShareListener(), filepath);
            }
                break;
            case R.id.ll_qqfriendshare: {
                String filepath = saveBitmapToFile(this, bitmap);
                MobclickAgent.onEvent(this, "share");
                Log.d("-->>MainActivity", "触发qq分享事件！");
                shareHelper.shareImageToQzone(new ShareListener(), filepath);
            }
                break;
        }
    }

    /**
     * 把图片保存为 pic/share.png
     *
     * @param context
     * @param bmp
     * @return 文件路径，失败时为null
     */
    public String saveBitmapToFile(Context context, Bitmap bmp) {
        String storePath;
        String mediaState = Environment.getExternalStorageState();

        if (mediaState.equals(Environment.MEDIA_MOUNTED)) {
            storePath = context.getExternalFilesDir("pic").getAbsolutePath();
        }
        else {
            storePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/pic/";
        }
        File appDir = null;
        try {
            appDir = new File(storePath + File.separator + "share.png");
            if (!appDir.exists()) {
                // Creates the pic folder when missing before creating the file.
                appDir.getParentFile().mkdirs();
                appDir.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(appDir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return appDir.getAbsolutePath();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (homeFragment == null && fragment instanceof RecommendFragment) {
            this.homeFragment = (RecommendFragment) fragment;
        }

        if (rankFragment == null && fragment instanceof RankFragment) {
            this.rankFragment = (RankFragment) fragment;
        }

        if (webFragment == null && fragment instanceof CashFragment) {
            this.webFragment = (CashFragment) fragment;
        }

        if (personalFragment == null && fragment instanceof PersonalProfileFragment) {
            this.personalFragment = (PersonalProfileFragment) fragment;
        }

        if (gameFragment == null && fragment instanceof StartGameFragment) {
            this.gameFragment = (StartGameFragment) fragment;
        }

    }

    private InstallBroadcastReceiver installReceiver;

    /**
     * Only logs the data URI path of newly added packages. Nothing else reacts to it.
     */
    public class InstallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                Log.d("-->>MainActivity", "安装游戏的包名是 " + intent.getData().getPath());
            }
        }
    }

    // 下载完成反馈
    public DownloadHandlerReceiver downloadReceiver;
    /**
     * Senders must use exactly these action strings for DownloadHandlerReceiver to see their
     * broadcasts.
     */
    public static String downloadAction = "com.gamebox.download.handler";
    public static String refreshAction = "com.gamebox.ui.refresh";

    /**
     * One receiver handles both actions. It is registered from onCreate and removed in onDestroy.
     */
    public void registerDownloadReceiver() {
        downloadReceiver = new DownloadHandlerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.downloadAction);
        filter.addAction(this.refreshAction);
        this.registerReceiver(downloadReceiver, filter);
    }

    /**
     * 接收下载状态广播，通知mod页面
     */
    public class DownloadHandlerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(downloadAction)) {
                GameFile game = intent.getParcelableExtra(GameFile.class.getSimpleName());
                if (GameFileManager.getInstance().findByPkgName(game.getPkgName()) == null) {
                    return;
                }
                // notify the observe list
                GameFileManager.getInstance().markDownloading(game, "<MainActivity>");
                notifyInstallListeners(game);

            }
            else if (intent.getAction().equals(refreshAction)) {
                notifyRefresh();
            }
        }
    }

    /**
     * Static, one callback per name, so registering again under the same name replaces the earlier
     * callback. Callbacks must not register or unregister while notifyInstallListeners or
     * notifyRefresh iterates, or the HashMap throws ConcurrentModificationException.
     */
    private static Map<String, DownloadCallback> installListeners = new HashMap<>();

    public static void registerInstallListener(String activityName, DownloadCallback listener) {
        installListeners.put(activityName, listener);
    }

    public static void unregisterInstallListener(String activityName) {
        installListeners.remove(activityName);
    }

    private void notifyInstallListeners(GameFile game) {
        for (String key : installListeners.keySet()) {
            installListeners.get(key).onFileUpdated(game);
        }
    }

    // 通知刷新当前页面
    public static void notifyRefresh() {
        for (String key : installListeners.keySet()) {
            installListeners.get(key).onFinished();
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键弹出退出菜单
        showMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11101) {
            if (personalFragment != null) {
                personalFragment.onActivityResult(requestCode, resultCode, data);
            }
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
        // 安装返回后，删除已下载完成的bt游戏
        if (requestCode == ApkUtil.REQUEST_INSTALL) {
            Log.d("-->>MainActivity", "调用安装之后的返回值为 " + resultCode);
            List<GameFile> gameFiles = GameFileManager.getInstance().queryAllGameFiles();
            for (int i = 0; i < gameFiles.size(); i++) {
                GameFile gameFile = gameFiles.get(i);
                if ("8".equals(gameFile.getGame_type())) {
                    // getProgress returns a Float and equals compares exactly against 100.0f, so a
                    // file at 99.99 is kept.
                    if (gameFile.getProgress().equals(100.0f)) {
                        Float progress = gameFile.getProgress();
                        String progressPercent = gameFile.getProgressPercent();
                        Log.d("-->>MainActivity", "onActivityResult 已经下载完成的bt游戏 " + progress + " , " + progressPercent);
                        AppDownloadHelper.deleteDownload(gameFile.getPkgName());
                        // The refresh runs once for each deleted file, not once after the loop.
                        RefreshObserveManager.getInstance().update(null);
                    }
                }
            }
        }

    }

    private PackageInstallObserver packageObserver;

    /**
     * Only installs are acted on. The three other callbacks are deliberately empty.
     */
    class PackageInstallObserver extends BoxEngine.PackageObserver {
        @Override
        public void onPackageInstalled(final String pkg) throws RemoteException {
            // These two packages are ignored outright, with no lookup and no cleanup.
            if (pkg.equals("com.android.vending") || pkg.equals("com.google.android.gms")) {
                return;
            }
            GameFile installedFile = GameFileManager.getInstance().findByPkgName(pkg);
            Log.d("-->>MainActivity", "PkgObserver onPackageInstalled " + pkg + " === " + (installedFile != null ? installedFile.getFilePath() : null));
            // The work runs on a new thread after a 50 ms sleep. The version passed to
            // deleteInstalledApp comes from the vername map when that map exists (null if pkg is
            // not a key), otherwise from the GameFile record.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 等待50ms后再处理
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> verName = SharedPrefsUtils
                            .getMap(MyApplication.getInstance(), "vername", "vername");
                    // The Callable only calls notifyRedDotListeners. When it runs is decided by
                    // AppDownloadHelper.
                    AppDownloadHelper.deleteInstalledApp(pkg, MainActivity.this, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            MyApplication.getInstance().notifyRedDotListeners();
                            return null;
                        }
                    }, verName != null ? verName.get(pkg) : GameFileManager.getInstance().findByPkgName(pkg).getVersion());
                }
            }).start();
        }

        @Override
        public void onPackageUninstalled(String packageName) {}

        @Override
        public void onPackageInstalledAsUser(int userId, String packageName) {}

        @Override
        public void onPackageUninstalledAsUser(int userId, String packageName) {}
    }

    /**
     * 退出应用的菜单
     */
    public void showMenu() {

        // Created once with this activity as both context and exit listener, then reused.
        if (menuDialog == null) {
            menuDialog = new ExitAppDialog(this, this);
        }
        menuDialog.show();
    }

    /**
     * 退出程序
     */
    @Override
    public void onExitConfirmed() {
        // System.exit ends the process at once, so onDestroy and the other cleanup do not run.
        System.exit(0);
    }

    // 定时器检查是否安装完毕
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Lazily creates a three-thread pool and checks the package every second, starting one second
     * from now. A second call for the same package overwrites the stored future, and only the
     * newer one can then be cancelled from the runnable.
     */
    public void scheduleInstallCheck(String packageName) {
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newScheduledThreadPool(3);
        }

        InstallRunnable command = new InstallRunnable(packageName);
        // 每秒检查一次安装结果
        ScheduledFuture future = scheduledExecutor.scheduleAtFixedRate(command, 1, 1, TimeUnit.SECONDS);
        futures.put(packageName, future);
    }

    /**
     * Each tick, while the app is in front and the thread is not interrupted, scans every game
     * file. It deletes any download whose package matches, or any type-8 file at exactly 100
     * progress, refreshes the UI on the main thread and cancels its own schedule. In the
     * background the tick does nothing and the schedule continues.
     */
    public class InstallRunnable implements Runnable {
        private String packageName;

        public InstallRunnable(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void run() {
            boolean appForeground = isAppInForeground();
            boolean isInterrupt = Thread.currentThread().isInterrupted();
            Log.d("-->>MainActivity", "app是否在前台 " + appForeground + ", 是否中断 " + isInterrupt);

            // 仅在前台且线程未中断时检查
            if (appForeground && !Thread.currentThread().isInterrupted()) {
                List<GameFile> gameFiles = GameFileManager.getInstance().queryAllGameFiles();
                for (int i = 0; i < gameFiles.size(); i++) {
                    GameFile gameFile = gameFiles.get(i);
                    // The second condition is not tied to this.packageName, so one tick can also
                    // remove other finished type-8 downloads.
                    if (gameFile.getPkgName().equals(this.packageName) || (("8").equals(gameFile.getGame_type()) && gameFile.getProgress().equals(100.0f))) {
                        Float progress = gameFile.getProgress();
                        String progressPercent = gameFile.getProgressPercent();
                        Log.d("-->>MainActivity", "InstallRunnable 已经下载完成的bt游戏 " + progress + " , " + progressPercent);
                        AppDownloadHelper.deleteDownload(gameFile.getPkgName());
                        try {
                            MainActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    RefreshObserveManager.getInstance().update(null);
                                }

                            });
                            Future future = futures.get(packageName);
                            if (future != null) {
                                // cancel(true) interrupts the current run and prevents further
                                // periodic runs. The loop still finishes the files left in this
                                // pass.
                                future.cancel(true);
                                Log.d("-->>MainActivity", "-->>中断任务 ! ");
                            }
                        }
                        catch (Exception e) {
                            Log.d("-->>MainActivity", "-->>发生了错误 ! " + e.getMessage());

                        }

                    }
                }

            }
        }
    }

    /**
     * Compares the top task's package with this app's. From Android 5.0 getRunningTasks reports
     * only the caller's own tasks, and get(0) throws if the list is empty.
     */
    public static boolean isAppInForeground() {
        // topActivityPackageName
        ActivityManager am = (ActivityManager) MyApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        String packageName = list.get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(packageName)
            && packageName.equals(MyApplication.getInstance().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Completes QQ login in two steps. It takes openid and token from the auth reply and loads the
     * QQ profile into UserSession. It then logs in to the backend with a sign over openid and
     * device token, copies the returned account into UserSession and notifies UserObserveManager.
     */
    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(final Object o) {
            // QQ授权成功，从返回数据中取出openid和token
            LoadingDialogHelper.dismiss();
            try {
                final String openId = ((JSONObject) o).getString("openid");
                String AccessToken = ((JSONObject) o).getString("access_token");
                String expires = ((JSONObject) o).getString("expires_in");
                // The openid and access token must be set on mTencent before getQQToken, or the
                // profile request would carry no credentials.
                mTencent.setOpenId(openId);
                mTencent.setAccessToken(AccessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(MainActivity.this, qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        try {
                            String qq_small_headimgurl = ((JSONObject) o).getString("figureurl_qq_1");
                            String qq_larger_headimgurl = ((JSONObject) o).getString("figureurl_qq_2");
                            String nickName = ((JSONObject) o).getString("nickname");
                            String sex = ((JSONObject) o).getString("gender");
                            UserInfo userInfo = UserSession.getUserInfo();
                            userInfo.openid = openId;
                            userInfo.setThirdNickname(nickName);
                            userInfo.user_sex = sex;

                            // The larger avatar is preferred. The smaller one is used only when
                            // the larger URL is empty.
                            if (!"".equals(qq_larger_headimgurl)) {
                                userInfo.headIcon = qq_larger_headimgurl;
                            }
                            else {
                                userInfo.headIcon = qq_small_headimgurl;
                            }
                            // 保存第三方登录得到的openid
                            UserSession.saveUserInfo(userInfo);
                            // 再根据openid从后台获取完整的用户信息
                            Map<String, String> signparams = new HashMap<>();
                            signparams.put("openid", openId);
                            signparams.put("device_token", MyApplication.pushDeviceToken);
                            String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(signparams, true, true));
                            ApiClient.getInstance().login(openId, MyApplication.pushDeviceToken, sign).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<UserInfoResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(UserInfoResponse userInfoResp) {
                                    handleLogin(userInfoResp);
                                }

                                /**
                                 * 处理登录结果
                                 *
                                 * @param userInfoResp
                                 */
                                public void handleLogin(UserInfoResponse userInfoResp) {
                                    // Only status 0 with a data block is handled. Other statuses
                                    // end silently with no toast, and the loading dialog was
                                    // already dismissed above.
                                    if (userInfoResp.status == 0) {

                                        final UserInfoResponse.UserInfo2 data = userInfoResp.userInfo;
                                        if (data != null) {
                                            UserInfo loginInfo = UserSession.getUserInfo();
                                            loginInfo.user_id = data.userId;

                                            loginInfo.openid = openId;

                                            loginInfo.nickname = data.nickname;
                                            // The avatar comes from the QQ profile saved earlier,
                                            // not from the backend reply.
                                            loginInfo.headIcon = userInfo.headIcon;
                                            loginInfo.phone_num = data.phoneNum;
                                            loginInfo.birthday = data.birthday;
                                            loginInfo.integral = data.integral;
                                            loginInfo.mail = data.mail;
                                            loginInfo.qq = data.qqAccount;
                                            loginInfo.user_sex = data.userSex;
                                            loginInfo.userToken = data.userToken;
                                            loginInfo.vip_level = data.vipLevel;
                                            loginInfo.qq = "qq";
                                            loginInfo.valid_period = data.validPeriod;
                                            loginInfo.packet_pos = data.packetPos;
                                            loginInfo.money_status = data.moneyStatus;
                                            loginInfo.money = data.money;
                                            loginInfo.invite_code = data.inviteCode;
                                            loginInfo.share_pic = data.sharePic;

                                            // 保存用户信息
                                            UserSession.saveUserInfo(loginInfo);
                                            // 显示积分奖励
                                            if (!"".equals(data.extraInfo)
                                                && data.extraInfo != null) {
                                                ToastUtil.showShortToast(MyApplication.getInstance(), "QQ登录成功！" + data.extraInfo + "积分");

                                            }
                                            else {
                                                ToastUtil.showShortToast(MyApplication.getInstance(), "QQ登录成功！");

                                            }
                                            UserObserveManager.getInstance().login();

                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showShortToast(MainActivity.this, "登录失败!!");

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtil.showShortToast(MainActivity.this, "QQ登录onError");
                        LoadingDialogHelper.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showShortToast(MainActivity.this, "QQ登录onCancel");
                        LoadingDialogHelper.dismiss();
                    }
                });
            }
            catch (JSONException e) {
                e.printStackTrace();
                Log.d("-->>MainActivity", "错误 =" + e.getMessage());

            }
        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            Toast.makeText(MainActivity.this, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.d("-->>MainActivity", "授权失败");
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            Toast.makeText(MainActivity.this, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.d("-->>MainActivity", "用户取消授权");
        }
    }

    /**
     * 腾讯分享结果回调
     */
    private class ShareListener implements IUiListener {

        /**
         * After a completed share, it reports the share to the server with the current shareType,
         * signed over openid, share and android_id, and toasts the server's message.
         */
        @Override
        public void onComplete(final Object o) {
            LoadingDialogHelper.dismiss();
            Log.d("-->>MainActivity", "o类型为 " + o.toString() + " , 分享完，回调activity ");

            Iterator<String> iterator = ((JSONObject) o).keys();
            while (iterator.hasNext()) {
                iterator.next();
            }
            Map<String, String> signParams = new HashMap<>();
            signParams.put("openid", UserSession.getUserInfo().openid);
            // shareType is static, so the value reported is the last one set in onViewClick, or 1
            // if none was set.
            signParams.put("share", shareType + "");
            String deviceId = DeviceUtil.getAndroidId(MainActivity.this.getApplication());
            signParams.put("android_id", deviceId);

            String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(signParams, true, true));
            RetrofitClient.getService().reportShare(UserSession.getUserInfo().openid, shareType, sign, deviceId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    handleResponse(responseBody);
                }

                public void handleResponse(ResponseBody responseBody) {
                    try {
                        String source = responseBody.string();
                        String decrypt = AesDecryptor.decrypt("YOUR_RESPONSE_KEY", source);
                        String[] datas = decrypt.split("\0");
                        if (datas != null && datas.length > 0) {
                            String json = datas[0];

                            Log.d("-->>MainActivity", "分享后调用 返回结果 = " + json);
                            JSONObject jsonObject = new JSONObject(json);
                            // getInt throws when code is absent. The catch below then swallows it
                            // and no message is shown.
                            jsonObject.getInt("code");
                            String msg = jsonObject.optString("msg");
                            ToastUtil.showShortToast(MainActivity.this, msg);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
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

        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            ToastUtil.showShortToast(MainActivity.this, "分享错误");
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            ToastUtil.showShortToast(MainActivity.this, "分享已取消");
        }
    }

}

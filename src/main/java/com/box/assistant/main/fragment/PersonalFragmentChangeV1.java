/*
 * Runs the personal page: it shows the account header, VIP state, remaining membership time and
 * balance, a horizontal menu, and a set of action rows. createView binds the views and registers
 * with EventBus, bindViews creates the menu adapter, initData builds the QQ API and share helper,
 * and initListener then wires the clicks, so it depends on the adapter already existing. Clicks go
 * to PersonalPresenter, which calls back through the PersonalView methods here to redraw the
 * header or open popups. Account state lives in UserSession: refreshUserInfo draws it,
 * onContactOpened clears it, and the QQ listener fills it before asking the presenter to log in.
 * showPhoneInfo and showUpdateDialog handle the update check, download and install.
 */
package com.box.assistant.main.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.adapter.MenuAdapter;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.NormalMultipleEntity;
import com.box.assistant.bean.PhoneInfo;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.declare.DeclareActivity;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.activity.InformationActiviyV1;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.MainActivity;
import com.box.assistant.main.view.PersonalView;
import com.box.assistant.main.presenter.PersonalPresenter;
import com.box.assistant.mymod.activity.MyModActivity;
import com.box.assistant.problem.activity.ProblemActivity;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.PreferenceHelper;
import com.box.assistant.util.ShareHelper;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.DownloadProgressDialog;
import com.squareup.picasso.Picasso;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragmentChangeV1 extends BasicMvpFragment implements View.OnClickListener, PersonalView {

    /**
     * Tag for the Log calls that pass it, for example "PersonalFragmentChangeV1-->>"; the
     * update-check logs use their own tags.
     */
    private final String logTag = getClass().getSimpleName() + "-->>";

    @BindView(R.id.rl_login_area)
    RelativeLayout rl_login_area;


    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.tv_users_level)
    public TextView tv_users_level;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.signout)
    Button signout;

    @BindView(R.id.iv_vip)
    ImageView iv_vip;

    @BindView(R.id.iv_open_vip)
    ImageView iv_open_vip;

    @BindView(R.id.open_vip)
    TextView openvip;

    @BindView(R.id.tv_id)
    public TextView tv_id;

    @BindView(R.id.tv_account_balance)
    public TextView tv_account_balance;

    @BindView(R.id.rv_box_list)
    RecyclerView rv_box_list;


    @BindView(R.id.ll_redpacket)
    LinearLayout ll_redpacket;

    @BindView(R.id.ll_mod_create)
    LinearLayout ll_mod_create;

    @BindView(R.id.ll_mod_upload)
    LinearLayout ll_mod_upload;

    @BindView(R.id.ll_invitation)
    LinearLayout ll_invitation;


    /**
     * Created in bindViews and given its item listener in initListener, so bindViews must run
     * before initListener.
     */
    private MenuAdapter boxAdapter;
    /**
     * Both popups are built on first show and then kept and reshown, so their click wiring happens
     * only once.
     */
    PopupWindow sharePopup;
    PopupWindow loginPopup;

    /**
     * One instance serves both paths: it is handed to the presenter's loginQq and to the Tencent
     * result handlers in onActivityResult.
     */
    public QqLoginListener qqLoginListener;
    Tencent tencentApi; // qq 登录api
    ShareHelper activityUtil;  //分享api

    /**
     * Flips on every onHiddenChanged call, and that method refreshes only when it was already
     * true, which is every second call.
     */
    private boolean hiddenToggle;
    /**
     * Set to true only by onVipCheckResult when the check passes; nothing in this class resets it.
     */
    private boolean loginConfirmed = false;
    /**
     * Held in a field so the download callbacks can update and dismiss the dialog created for the
     * current update tap.
     */
    private DownloadProgressDialog downloadDialog;
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply another PersonalPresenter without
        // touching the base-class hook.
        return newPresenter();
    }

    protected PersonalPresenter newPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, and createView can run again
        // when the view is recreated, so the guard prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void bindViews(View rootView) {


        // The adapter is stored in boxAdapter as it is set; initListener reads that field later.
        rv_box_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_box_list.setAdapter(boxAdapter = new MenuAdapter(R.layout.we_recycle_item_about_box, NormalMultipleEntity.getNormalMultipleEntities()));
    }

    @Override
    protected void initData() {
        // The QQ API is built on the application context so it does not hold the Activity; its
        // logout is used by onContactOpened.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        qqLoginListener = new QqLoginListener();
        activityUtil = new ShareHelper(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        Log.i(logTag, "onHiddenChanged =" + isHidden);
        // The isHidden argument is ignored. From the initial false, the first call only sets the
        // flag, the second clears it and refreshes, and so on alternately.
        if (hiddenToggle) {
            hiddenToggle = false;
            // A refresh needs the stored openid, so it is only attempted while a user is logged
            // in.
            if (UserSession.isLoggedIn()) {
                ((PersonalPresenter) presenter).refreshUserInfo((BasicActivity) getActivity(), UserSession.getUserInfo().openid);
            }
        } else {
            hiddenToggle = true;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume with a logged-in user asks the presenter to reload the account by openid.
        if (UserSession.isLoggedIn()) {
            ((PersonalPresenter) presenter).refreshUserInfo((BasicActivity) getActivity(), UserSession.getUserInfo().openid);
        }
    }

    /**
     * Draws the header from UserSession. When no user is logged in it does nothing, so the texts
     * set by onContactOpened or by the layout stay.
     */
    public void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            UserInfo userInfo = UserSession.getUserInfo();
            signout.setVisibility(View.VISIBLE);
            tv_nickname.setText(userInfo.nickname);
            String url = userInfo.headIcon;
            // An empty URL skips loading, so the current avatar stays. A failed load falls back to
            // the default head, cropped to a circle; the "photoTag" tag groups these Picasso
            // requests.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getActivity())
                        .load(url).placeholder(R.drawable.account_head_default)
                        .error(R.drawable.account_head_default).fit().centerCrop().transform(new CircleTransformation()).tag("photoTag").into(iv_avatar);
            }
            tv_users_level.setVisibility(View.VISIBLE);

             tv_users_level.setText("昵称: " + userInfo.getThirdNickname());
            // formatRemainingTime reads valid_period as an end time in epoch seconds. With 90,061
            // seconds left it shows "1天1小时1分"; once expired it shows "0".
            tv_id.setText("剩余时间: " + formatRemainingTime(userInfo.valid_period, userInfo.vip_level) );
            tv_account_balance.setText("账户余额: " + userInfo.money + " 元");

            // The badge and the VIP button label follow UserSession.isVip: renew text for members,
            // open text for others.
            if (UserSession.isVip()) {
                iv_vip.setImageResource(R.drawable.icon_isvip);
                openvip.setText(getString(R.string.renewvip));
            } else {
                iv_vip.setImageResource(R.drawable.icon_notvip);
                openvip.setText(getString(R.string.openvip));
            }
        }
    }

    @Override
    protected void initListener() {
        ll_redpacket.setOnClickListener(this);
        // Positions follow the list order from NormalMultipleEntity: 0 requests orders, 1 opens
        // the user agreement, 2 starts DeclareActivity, and 3 makes the same presenter call as the
        // rl_share row. Any other position is ignored.
        boxAdapter.setOnItemClickListener((item, view, position) -> {

                                            switch (position) {
                                                case 0:

                                                    ((PersonalPresenter) presenter).requestOrders((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY);

                                                    break;

                                                case 1:

                                                    ((PersonalPresenter) presenter).openUserAgreement((BasicActivity) getActivity());

                                                    break;
                                                case 2:
                                                    Intent intent = new Intent(getActivity(), DeclareActivity.class);
                                                    getActivity().startActivity(intent);

                                                    break;

                                                case 3:

                                                    ((PersonalPresenter) presenter).hideLoading((BasicActivity) getActivity());
                                                    break;

                                                default:
                                                    break;
                                            }

        });


        rl_login_area.setOnClickListener(this);
        signout.setOnClickListener(this);
        openvip.setOnClickListener(this);
        // Copies the nickname text to the clipboard only while logged in. Returning true marks the
        // long press as handled, so no click also fires.
        tv_nickname.setOnLongClickListener(view -> {
            if (UserSession.isLoggedIn()) {
                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clip = ClipData.newPlainText("userName", tv_nickname.getText());
                // 把数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clip);
            }
            return true;
        });
        // Tapping the nickname takes the same path as the login area, either starting login or
        // opening the profile.
        tv_nickname.setOnClickListener(view -> rl_login_area.performClick());
        // These method references route to the same onClick dispatch as setOnClickListener(this).
        ll_mod_create.setOnClickListener(this::onClick);
        ll_mod_upload.setOnClickListener(this::onClick);
        ll_invitation.setOnClickListener(this::onClick);
    }

    /**
     * Puts the header back into the logged-out state, clears the saved user by storing null, and
     * logs the QQ API out, so the next refreshUserInfo call draws nothing.
     */
    @Override
    public void onContactOpened(BasicActivity activity) {
        tv_nickname.setText("账户登录");
        iv_avatar.setImageResource(R.drawable.we_login_default_avater);
        tv_users_level.setText("盒友昵称");
        tv_id.setText("会员时间");
        tv_account_balance.setText("账户余额");
        signout.setVisibility(View.GONE);
        UserSession.saveUserInfo(null);
        tencentApi.logout(getActivity());
        iv_vip.setImageResource(R.drawable.icon_notvip);
        openvip.setText("登录");
    }

    @Override
    public void onQqShared() {
        // Builds the full-screen, focusable login popup once, wiring its WeChat, QQ and "not now"
        // rows back to onClick, then shows it centred over rootView.
        if (loginPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_login, null);
            loginPopup = new PopupWindow(getActivity());
            loginPopup.setContentView(view);
            loginPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            loginPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            loginPopup.setFocusable(true);
            loginPopup.setBackgroundDrawable(null);
            loginPopup.setAnimationStyle(R.style.Transparent_Dialog);
            LinearLayout mWeLogin = view.findViewById(R.id.ll_wxlogin);
            LinearLayout mQqLogin = view.findViewById(R.id.ll_qqlogin);
            TextView mNotNow = view.findViewById(R.id.not_login_now);
            mWeLogin.setOnClickListener(this);
            mQqLogin.setOnClickListener(this);
            mNotNow.setOnClickListener(this);
            loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideLoading() {
        // Builds the bottom-anchored share popup once, with full width and content height. Its
        // four share rows are wired to this fragment's onClick.
        if (sharePopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupshare, null);
            sharePopup = new PopupWindow(getActivity());
            sharePopup.setContentView(view);
            sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopup.setFocusable(true);
            sharePopup.setBackgroundDrawable(null);
            LinearLayout mWeShare = view.findViewById(R.id.ll_wxshare);
            LinearLayout mWeFriendShare = view.findViewById(R.id.ll_wxfriendshare);
            LinearLayout mQqShare = view.findViewById(R.id.ll_qqshare);
            LinearLayout mQqFriendShare = view.findViewById(R.id.ll_qqfriendshare);
            mWeShare.setOnClickListener(this);
            mWeFriendShare.setOnClickListener(this);
            mQqShare.setOnClickListener(this);
            mQqFriendShare.setOnClickListener(this);
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else {
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // One dispatcher serves both the fragment's own views and the popup rows, telling them
        // apart only by view id.
        int i = view.getId();
        if (i == R.id.ll_redpacket) {
            if (UserSession.isLoggedIn()) {
                ((MainActivity) getActivity()).showTab(2);
            } else {
                ((PersonalPresenter) presenter).finishQqShare((BasicActivity) getActivity());
                ToastUtil.showShortToast(activity, "请先登录账户");
            }
        } else if (i == R.id.signout) {
            ((PersonalPresenter) presenter).notifyContactOpened(
                    (BasicActivity) getActivity());
        }
        else if (i == R.id.rl_declare) {
            Intent intent = new Intent(getActivity(), DeclareActivity.class);
            getActivity().startActivity(intent);
        } else if (i == R.id.open_vip) {
            ((PersonalPresenter) presenter).openVipRecharge(getActivity());
        } else if (i == R.id.rl_service) {
            ((PersonalPresenter) presenter).openCustomerService(getActivity());
        } else if (i == R.id.rl_share) {
            ((PersonalPresenter) presenter).hideLoading((BasicActivity) getActivity());
        } else if (i == R.id.ll_wxlogin) {
            ((PersonalPresenter) presenter).loginWeChat((BasicActivity) getActivity());
        } else if (i == R.id.ll_qqlogin) {
            ((PersonalPresenter) presenter).loginQq((BasicActivity) getActivity(), qqLoginListener);
        } else if (i == R.id.not_login_now) {
            // not_login_now exists only inside the login popup, so loginPopup has been built by
            // the time this branch runs.
            loginPopup.dismiss();
        } else if (i == R.id.rl_problem) {
            Intent intent = new Intent(getActivity(), ProblemActivity.class);
            getActivity().startActivity(intent);
        } else if (i == R.id.rl_mod) {
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), MyModActivity.class);
                getActivity().startActivity(intent);
            } else {
                ToastUtil.showShortToast(getContext(), getActivity().getString(R.string.login_please));
                // Not logged in: after the toast, clicking the login area re-enters this method
                // through the rl_login_area branch.
                rl_login_area.performClick();
            }
        } else if (i == R.id.rl_login_area) {
            if (!UserSession.isLoggedIn()) {
                ((PersonalPresenter) presenter).finishQqShare((BasicActivity) getActivity());
            } else {
                // Opens the profile screen for the stored openid with request code 10000.
                InformationActiviyV1.start(getActivity(), UserSession.getUserInfo().openid, 10000);
            }
        } else if (i == R.id.tv_QQLeftpersonal) {
            ((PersonalPresenter) presenter).openUserAgreement((BasicActivity) getActivity());
        }
       else if (i == R.id.ll_mod_create) {
           ToastUtil.showShortToast(activity, "请加qq群，了解详情");
        }
        else if (i == R.id.ll_mod_upload) {
            ToastUtil.showShortToast(activity, "请加qq群，了解详情");
        }
         else if (i == R.id.ll_invitation) {
             if (UserSession.isLoggedIn()) {
                // Invitation clicks from a logged-in user go to the host Activity through
                // initViews.
                initViews(view);
             } else {
               ((PersonalPresenter) presenter).finishQqShare((BasicActivity) getActivity());
              ToastUtil.showShortToast(getActivity(), "请先登录账户");
           }
         }

    }

    /**
     * EventBus calls this for every posted EmptyEvent, redrawing the header from UserSession.
     */
    @Subscribe
    public void WxLoginResponse(Events.EmptyEvent event) {
        refreshUserInfo();
    }

    @Override
    public void showLoginResult(UserInfoResponse userInfoResponse) {
        // Closes the shared loading dialog before redrawing the header from the session.
        LoadingDialogHelper.dismiss();
        refreshUserInfo();
    }

    @Override
    public void onWeChatLoginStarted() {
        // Login can only start from a row of loginPopup, so the popup exists here.
        loginPopup.dismiss();
    }

    @Override
    public void onQqLoginStarted() {
        loginPopup.dismiss();
    }

    @Override
    public void onVipCheckResult(boolean canLogin) {
        // On failure the prompt is followed by a login-area click, which starts login or opens the
        // profile.
        if (canLogin) {
            loginConfirmed = true;
        } else {
            ToastUtil.showShortToast(getContext(), getActivity().getString(R.string.login_please));
            rl_login_area.performClick();
        }
    }



    /**
     * 展示应用更新弹窗
     */
    @Override
    public void showPhoneInfo(PhoneInfo phoneInfo) {
        // Both version strings must have at least three dot-separated parts with a numeric third
        // part, or the indexing or parsing below throws.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
        String versionNow = preferenceHelper.getVersionName(getContext());
        String[] versionNoUpdate = versionNow.split("\\.");
        Log.i(logTag, versionNoUpdate.length + "," + versionNoUpdate);
        int versionNo = Integer.parseInt(versionNoUpdate[2]);

        String[] versionNewResult = phoneInfo.getVersion().split("\\.");
        int versionNo_new = Integer.parseInt(versionNewResult[2]);
        Log.i("-->>", "checkUpdate " + phoneInfo.toString());
        Log.i("-->>版本", "app版本名称 " + preferenceHelper.getVersionName(getContext()) + "," + preferenceHelper.getVersionCode());
        // The decision compares the full strings for equality: "1.2.3" against "1.2.3" only shows
        // a toast, while any difference, such as "1.2.4", opens the update dialog.
        if (versionNow.equals(phoneInfo.getVersion())) {
            ToastUtil.showShortToast(activity, "已经是最新版本了");
        } else {
            showUpdateDialog(phoneInfo);
        }
    }

    public void showUpdateDialog(final PhoneInfo updateInfo) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("版本更新")
                .setMessage(updateInfo.getInfo())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // HttpUrl.parse returns null for anything that is not a well-formed http
                        // or https URL; in that case only a toast appears and no download starts.
                        HttpUrl newUrl = HttpUrl.parse(updateInfo.getUrl());
                        if (newUrl == null) {
                            ToastUtil.showShortToast(getContext(), "非法的下载路径");
                            return;
                        }
                        // A new progress dialog is created for each tap. It is made non-cancelable
                        // so it stays open until the download callbacks dismiss it.
                        downloadDialog = new DownloadProgressDialog(activity);
                        downloadDialog.setCanceledOnTouchOutside(false);
                        downloadDialog.setTitle("正在下载");
                        downloadDialog.setCustomTitle(LayoutInflater.from(activity).inflate(R.layout.title_dialog, null));
                        downloadDialog.setMessage("正在下载");
                        downloadDialog.setShowProgress(true);
                        downloadDialog.setCancelable(false);

                        downloadDialog.show();

                        // The download runs only when external storage is mounted. The target
                        // directory is the storage root, and the version string is the third
                        // argument to download.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
                            NetUtils net = NetUtils.getInstance(activity);
                            net.download(updateInfo.getUrl(), Environment.getExternalStorageDirectory().getPath(), updateInfo.getVersion(), new NetUtils.DownloadListener2() {
                                @Override
                                public void onSuccess(String path) {
                                    downloadDialog.dismiss();
                                    ((MainActivity) getActivity()).installApk(path);
                                }

                                @Override
                                public void onProgress(int current, int total) {
                                    // Each callback sets the current value and then the maximum,
                                    // so the bar follows the byte counts reported by NetUtils.
                                    downloadDialog.setCurrentProgress(current);
                                    downloadDialog.setMaxProgress(total);
                                }

                                @Override
                                public void onError() {
                                    downloadDialog.dismiss();
                                    ToastUtil.showShortToast(activity, "下载失败");
                                }
                            });
                        } else {
                            ToastUtil.showShortToast(activity, "请安装SD卡");
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // When is_force is "1" the host Activity is finished, blocking use without
                        // the update. Any other value, including null, just closes the dialog.
                        String is_force = updateInfo.getIs_force();
                        if ("1".equals(is_force)) {
                            getActivity().finish();
                            return;
                        }
                        dialog.dismiss();
                    }
                }).show();
        dialog.setMessage(updateInfo.getInfo().replace("/n", "\n"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Tencent SDK with the shared listener; for RESULT_OK (-1) the
        // result data is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        if (resultCode == -1) {
            Tencent.handleResultData(data, qqLoginListener);
        }
    }

    /**
     * valid_period must be a numeric string of epoch seconds, or parseInt throws. A past or
     * current value gives "0"; a future one gives the formatted difference from now.
     */
    private String formatRemainingTime(String valid_period, String vip_level) {
        if(Integer.parseInt(valid_period) > (System.currentTimeMillis() / 1000))
        return formatDuration(Integer.parseInt(valid_period) - (System.currentTimeMillis() / 1000));
        return "0";
    }

    /**
     * Days appear only when non-zero, while hours and minutes always appear, with zero written as
     * "00". Leftover seconds are dropped: 59 gives "00小时00分" and 3,660 gives "1小时1分".
     */
    private  static String formatDuration(long seconds) {

        Integer minute = 60;
        Integer hour = minute * 60;
        Integer day = hour * 24;

        // The Integer units unbox into long arithmetic. Each step removes the larger units first,
        // so _hour and _minute are remainders.
        Long _day = seconds / day;
        Long _hour = (seconds - (_day * day)) / hour;
        Long _minute = (seconds - (_day * day) - (_hour * hour)) / minute;

        StringBuffer sb = new StringBuffer();
        if (_day > 0) {
            sb.append(_day + "天");
        }
        if (_hour > 0) {
            sb.append(_hour + "小时");
        } else {
            sb.append("00小时");
        }
        if (_minute > 0) {
            sb.append(_minute + "分");
        } else {
            sb.append("00分");
        }
        return sb.toString();
    }

    /**
     * QQ登录回调接口
     */
    private class QqLoginListener implements IUiListener {
        /**
         * Reads openid, access_token and expires_in from the authorisation result and sets them on
         * the API. It then fetches the QQ profile asynchronously and continues in the nested
         * callback.
         */
        public void onComplete(Object response) {

            // The loading dialog is closed before the profile request, so the profile fetch runs
            // with no loading indicator.
            LoadingDialogHelper.dismiss();
            try {    //解析出QQ返回的access_token
                final String openId = ((JSONObject) response).getString("openid");
                String accessToken = ((JSONObject) response).getString("access_token");
                String expiresIn = ((JSONObject) response).getString("expires_in");
                //给tencentApi赋与OpenId和AccessToken
                tencentApi.setOpenId(openId);
                tencentApi.setAccessToken(accessToken, expiresIn);
                QQToken qqToken = tencentApi.getQQToken();
                com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getActivity(), qqToken);
                info.getUserInfo(new IUiListener() {  //获取登录用户的信息
                    public void onComplete(Object response) {
                        try {

                            final String figureUrl = ((JSONObject) response).getString("figureurl_qq_1"); //qq 头像小
                            final String figureUrl2 = ((JSONObject) response).getString("figureurl_qq_2"); //qq 头像大
                            final String nickName = ((JSONObject) response).getString("nickname"); //qq 昵称
                            final String gender = ((JSONObject) response).getString("gender");  //性别
                            // The QQ fields are written into the user object already held by
                            // UserSession, and that object is saved back before the presenter logs
                            // in with the openid and avatar.
                            UserInfo userInfo = UserSession.getUserInfo();

                            userInfo.openid = openId;
                            userInfo.setThirdNickname(nickName);
                            userInfo.user_sex = gender;
                            // Uses the larger QQ avatar, falling back to the small one only when
                            // the large URL is empty.
                            if (!figureUrl2.equals("")) {
                                userInfo.headIcon = figureUrl2;
                            } else {
                                userInfo.headIcon = figureUrl;
                            }
                            UserSession.saveUserInfo(userInfo);
                            ((PersonalPresenter) presenter).loginWithQqOpenId((BasicActivity) getActivity(), openId, userInfo.headIcon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtil.showShortToast(activity, "QQ登录onError");
                        LoadingDialogHelper.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showShortToast(activity, "QQ登录onCancel");
                        LoadingDialogHelper.dismiss();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(logTag, "错误 =" + e.getMessage());
            }
        }
        @Override

        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "授权失败");
        }

        public void onCancel() {
            LoadingDialogHelper.dismiss();
            Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "用户取消授权");
        }
    }

    /*
    将点击转交给实现了 ViewClickListener 的宿主 Activity
     */
    public void initViews(View view) {

        // Clicks are forwarded only when the host Activity implements ViewClickListener; otherwise
        // the click has no effect.
        if (this.getActivity() instanceof ViewClickListener){

            ((ViewClickListener)this.getActivity()).onViewClick(view);
        }

    }




    /**
     * Implemented by a host Activity that wants to receive clicks forwarded by initViews; the
     * clicked view is passed as it is.
     */
    public interface ViewClickListener{
        void onViewClick(View view);

    }


}

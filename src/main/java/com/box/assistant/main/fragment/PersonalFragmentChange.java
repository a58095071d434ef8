/*
 * Drives the personal-account screen: it shows the signed-in user's nickname, avatar, VIP level
 * and remaining VIP time from UserSession, and routes most taps through one onClick switch that
 * opens activities or hands work to PersonalPresenter. Login goes through a lazily built
 * full-screen popup offering WeChat or QQ; the QQ SDK's result comes back via onActivityResult
 * into QqAuthListener, which saves the profile to UserSession and passes it to the presenter. The
 * screen redraws from UserSession on resume, on an EventBus EmptyEvent and on a presenter login
 * result. The exception is a positive VIP check, which makes the next resume reload the user
 * through the presenter instead.
 */
package com.box.assistant.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.PhoneInfo;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.declare.DeclareActivity;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.activity.InformationActiviy;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.view.PersonalView;
import com.box.assistant.main.presenter.PersonalPresenter;
import com.box.assistant.mymod.activity.MyModActivity;
import com.box.assistant.problem.activity.ProblemActivity;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.squareup.picasso.Picasso;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the PersonalView callback target for PersonalPresenter and as the single click
 * listener for its own views and for both popups.
 */
public class PersonalFragmentChange extends BasicMvpFragment implements View.OnClickListener, PersonalView {

    @BindView(R.id.roundediamgeview)
    ImageView roundediamgeview;
    @BindView(R.id.personal_userName_textView)
    TextView personal_userName_textView;
    @BindView(R.id.tv_QQLeftpersonal)
    TextView tv_QQLeftpersonal;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.ll_user_integral)
    public LinearLayout ll_user_integral;
    @BindView(R.id.ll_users_level)
    public LinearLayout ll_users_level;
    /**
     * refreshUserInfo fills this with the remaining-VIP-time text built by buildVipExpireText.
     */
    @BindView(R.id.tv_user_integral)
    public TextView tv_user_integral;
    @BindView(R.id.tv_users_level)
    public TextView tv_users_level;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.signout)
    Button signout;
    @BindView(R.id.rl_mod)
    RelativeLayout rl_mod;
    @BindView(R.id.rl_service)
    RelativeLayout rl_service;
    @BindView(R.id.rl_declare)
    RelativeLayout rl_declare;
    @BindView(R.id.rl_problem)
    RelativeLayout rl_problem;
    @BindView(R.id.open_vip)
    TextView openvip;
    @BindView(R.id.ll_user_login)
    LinearLayout ll_user_login;

    /**
     * Created in initData; QQ login, QqAuthListener and the logout in onContactOpened all go
     * through this one instance, which holds the openid and access token after authorisation.
     */
    Tencent tencent;
    public QqAuthListener qqAuthListener;
    /**
     * Both popups are built on their first show and then reused, so their button listeners are
     * attached only once.
     */
    PopupWindow loginPopup;
    PopupWindow sharePopup;
    /**
     * Set by onVipCheckResult(true) and consumed by the next onResume.
     */
    private boolean loginPending = false;

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call below casts presenter to PersonalPresenter, so newPresenter must
        // keep returning that type.
        return newPresenter();
    }

    protected PersonalPresenter newPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.main_personal_new, null);
        ButterKnife.bind(this, inflate);
        // EventBus throws if the same subscriber is registered twice, so this check keeps a
        // repeated createView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        return inflate;
    }

    @Override
    protected void bindViews(View view) {
        tv_service.setText("客服qq点击聊天");
    }

    @Override
    protected void initData() {
        // tencent and qqAuthListener stay null until this runs, and QQ login, onActivityResult and
        // onContactOpened all dereference them.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        qqAuthListener = new QqAuthListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 需要重新拉取用户信息时按openid加载，否则直接刷新界面
        if (loginPending) {
            // Cleared before the reload, so only the first resume after a positive VIP check
            // reloads; later resumes fall through to refreshUserInfo.
            loginPending = false;
            ((PersonalPresenter) presenter).loadUserInfo((BasicActivity) getActivity(), UserSession.getUserInfo().openid);
        } else {
            refreshUserInfo();
        }

    }

    /**
     * Updates views only when logged in; the logged-out look is set by onContactOpened, so calling
     * this while logged out leaves the screen as it is.
     */
    public void refreshUserInfo() {
        //登陆过,刷新用户信息
        if (UserSession.isLoggedIn()) {
            UserInfo userInfo = UserSession.getUserInfo();
            signout.setVisibility(View.VISIBLE);
            personal_userName_textView.setText(userInfo.nickname);
            String headicon = userInfo.headIcon;
            // With an empty head-icon URL the image view keeps whatever it already shows.
            if (!TextUtils.isEmpty(headicon)) {
                Picasso.with(getActivity()).load(headicon).placeholder(R.drawable.account_head_default).error(R.drawable.account_head_default).

                        fit().centerCrop().transform(new CircleTransformation()).tag("photoTag").into(roundediamgeview);
            }
            ll_users_level.setVisibility(View.VISIBLE);
            ll_user_integral.setVisibility(View.VISIBLE);
            tv_users_level.setText(userInfo.vip_level);
            // Example: a vip_level of "0" shows "0"; otherwise a valid_period 90061 seconds ahead
            // of now shows "1天1小时1分".
            tv_user_integral.setText(buildVipExpireText(userInfo.valid_period, userInfo.vip_level));


            // VIP status picks both the badge icon and whether the button text offers renewal or a
            // first purchase.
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
        ll_user_login.setOnClickListener(this);
        tv_QQLeftpersonal.setOnClickListener(this);
        signout.setOnClickListener(this);
        rl_mod.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        rl_declare.setOnClickListener(this);
        rl_problem.setOnClickListener(this);
        openvip.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so lifting the finger can still fire
        // the click listener below and start the login flow after copying.
        personal_userName_textView.setOnLongClickListener(v -> {
            if (UserSession.isLoggedIn()) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("userName", personal_userName_textView.getText());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
            }
            return false;
        });
        // Tapping the name behaves exactly like tapping the login row.
        personal_userName_textView.setOnClickListener(v -> ll_user_login.performClick());
    }

    @Override
    public void onContactOpened(BasicActivity activity) {
        // Resets every account view to its logged-out state, clears the stored user and ends the
        // QQ SDK session; refreshUserInfo cannot undo this view state because it skips logged-out
        // sessions.
        personal_userName_textView.setText("请登录你的账号");
        roundediamgeview.setImageResource(R.drawable.account_head_default);
        signout.setVisibility(View.GONE);
        ll_user_integral.setVisibility(View.GONE);
        ll_users_level.setVisibility(View.GONE);
        UserSession.saveUserInfo(null);
        //并退出qq
        tencent.logout(getActivity());
        iv_vip.setImageResource(R.drawable.icon_notvip);
        openvip.setText(getString(R.string.openvip));


    }

    @Override
    public void onQqShared() {
        // The popup is built once and reused. Every show anchors on rootView. Its buttons route
        // back to this fragment's onClick.
        if (loginPopup == null) {
            final View loginPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_login, null);
            loginPopup = new PopupWindow(getActivity());
            loginPopup.setContentView(loginPopupView);
            loginPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            loginPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            loginPopup.setFocusable(true);
            loginPopup.setBackgroundDrawable(null);
            loginPopup.setAnimationStyle(R.style.Transparent_Dialog);
            LinearLayout llwx = (LinearLayout) loginPopupView.findViewById(R.id.ll_wxlogin);
            LinearLayout llqq = (LinearLayout) loginPopupView.findViewById(R.id.ll_qqlogin);
            TextView notlogin = (TextView) loginPopupView.findViewById(R.id.not_login_now);
            llwx.setOnClickListener(this);
            llqq.setOnClickListener(this);
            notlogin.setOnClickListener(this);
            loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }

    }

    @Override
    public void hideLoading() {

        // Same build-once pattern as the login popup, but anchored to the bottom with a height
        // that wraps its content instead of filling the window.
        if (sharePopup == null) {
            final View shareView = LayoutInflater.from(getActivity()).inflate(R.layout.popupshare, null);
            sharePopup = new PopupWindow(getActivity());
            sharePopup.setContentView(shareView);
            sharePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            sharePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            sharePopup.setFocusable(true);
            sharePopup.setBackgroundDrawable(null);
            //初始化控件
            LinearLayout llwx = (LinearLayout) shareView.findViewById(R.id.ll_wxshare);
            LinearLayout llwxfriend = (LinearLayout) shareView.findViewById(R.id.ll_wxfriendshare);
            LinearLayout llqqzone = (LinearLayout) shareView.findViewById(R.id.ll_qqshare);
            LinearLayout llqqfriend = (LinearLayout) shareView.findViewById(R.id.ll_qqfriendshare);
            // All four share buttons report to this fragment's onClick.
            llwx.setOnClickListener(this);
            llwxfriend.setOnClickListener(this);
            llqqzone.setOnClickListener(this);
            llqqfriend.setOnClickListener(this);
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        } else {
            sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        }

    }

    @Override
    public void onClick(View v) {
        // Fetched on every click, although only the two login cases use it.
        PushAgent mPushAgent = PushAgent.getInstance(getActivity());
        switch (v.getId()) {
            case R.id.ll_user_login:
                // Logged out: the presenter takes over. Logged in: the profile activity opens with
                // the session openid and request code 10000.
                if (!UserSession.isLoggedIn()) {
                    ((PersonalPresenter) presenter).finishQqShare((BasicActivity) getActivity());
                } else {
                    InformationActiviy.start(getActivity(),
                            UserSession.getUserInfo().openid,
                            10000);

                }
                break;
            case R.id.rl_share:
                ((PersonalPresenter) presenter).hideLoading((BasicActivity) getActivity());
                break;
            case R.id.tv_QQLeftpersonal:
                ((PersonalPresenter) presenter).openUserAgreement((BasicActivity) getActivity());
                break;
            case R.id.ll_qqlogin:
                //开启推送
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        Log.d("-->>", "device token = " + deviceToken);
                        MyApplication.pushDeviceToken = deviceToken;
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                    }
                });
                ((PersonalPresenter) presenter).loginQq((BasicActivity) getActivity(), qqAuthListener);
                break;
            case R.id.ll_wxlogin:
                //开启推送
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        Log.d("-->>", "device token = " + deviceToken);
                        MyApplication.pushDeviceToken = deviceToken;
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                    }
                });
                ((PersonalPresenter) presenter).loginWeChat((BasicActivity) getActivity());
                break;
            case R.id.not_login_now:
                // This button lives only in the login popup, so loginPopup is already built when
                // this runs.
                loginPopup.dismiss();
                break;
            case R.id.signout:
                ((PersonalPresenter) presenter).notifyContactOpened((BasicActivity) getActivity());
                break;
            case R.id.rl_mod:
                // Logged-out users get a toast and a simulated tap on the login row, which hands
                // off to the presenter.
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyModActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showShortToast(getContext(), getActivity().getString(R.string.login_please));
                    ll_user_login.performClick();
                }
                break;
            case R.id.rl_declare:
                // intent is declared in this case and reassigned by the rl_problem case below;
                // Java switch scope allows this, but moving the declaration would break that case.
                Intent intent = new Intent(getActivity(), DeclareActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_service:
                ((PersonalPresenter) presenter).contactQqService(getActivity());
                break;
            case R.id.rl_problem:
                intent = new Intent(getActivity(), ProblemActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.open_vip:
                ((PersonalPresenter) presenter).openVipRecharge(getActivity());
                break;

        }
    }

    @Subscribe
    public void WxLoginResponse(Events.EmptyEvent emptyEvent) {
        refreshUserInfo();
    }

    @Override
    public void showLoginResult(UserInfoResponse response) {
        // The loading dialog is closed before the screen is redrawn from the session.
        LoadingDialogHelper.dismiss();
        refreshUserInfo();
    }

    @Override
    public void showPhoneInfo(PhoneInfo phoneInfo) {

    }

    @Override
    public void onWeChatLoginStarted() {
        // Relies on onQqShared having built the login popup first; loginPopup is null until then.
        loginPopup.dismiss();

    }

    @Override
    public void onQqLoginStarted() {
        loginPopup.dismiss();
    }

    @Override
    public void onVipCheckResult(boolean isVip) {
        // A positive result only sets the flag; the actual reload waits for the next onResume.
        if (isVip) {
            // 回到页面时重新拉取用户信息
            loginPending = true;
        } else {
            // 提示登录并弹出登录框
            ToastUtil.showShortToast(getContext(), getActivity().getString(R.string.login_please));
            ll_user_login.performClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ToastUtil.showShortToast(activity, "onActivityResult");
        // The QQ SDK returns its login result as an activity result, so forwarding it here is what
        // reaches QqAuthListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles QQ authorisation in two steps: store the token in tencent, then fetch the QQ
     * profile, copy it into the session user and pass the openid and avatar to the presenter.
     */
    private class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The loading dialog closes as soon as authorisation returns, so the profile request
            // below runs without it.
            LoadingDialogHelper.dismiss();

            try {
                // A missing key throws JSONException, which is only printed, leaving the session
                // unchanged and showing no message.
                String openid = ((JSONObject) o).getString("openid");
                String access_token = ((JSONObject) o).getString("access_token");
                String expires_in = ((JSONObject) o).getString("expires_in");

                tencent.setOpenId(openid);
                tencent.setAccessToken(access_token, expires_in);
                QQToken qqToken = tencent.getQQToken();
                com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getActivity(), qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        try {
                            String smallurl = ((JSONObject) o).getString("figureurl_qq_1");
                            String bigurl = ((JSONObject) o).getString("figureurl_qq_2");
                            String nickname = ((JSONObject) o).getString("nickname");
                            String gender = ((JSONObject) o).getString("gender");
                            // Updates the session's current user object in place, so
                            // UserSession.getUserInfo must return an object here.
                            UserInfo userInfo = UserSession.getUserInfo();
                            userInfo.openid = openid;
                            userInfo.nickname = nickname;
                            userInfo.user_sex = gender;
                            // Prefers figureurl_qq_2 and falls back to figureurl_qq_1 only when
                            // the former is an empty string.
                            if (!bigurl.equals("")) {
                                userInfo.headIcon = bigurl;
                            } else {
                                userInfo.headIcon = smallurl;
                            }
                            // The saved user's openid and chosen head icon then go to the
                            // presenter's refreshUserInfo.
                            UserSession.saveUserInfo(userInfo);
                            ((PersonalPresenter) presenter).refreshUserInfo((BasicActivity) getActivity(), openid, userInfo.headIcon);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(UiError uiError) {
                        // A profile-fetch failure leaves the token set on tencent but the session
                        // user unchanged.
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
            }

        }


        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.d("PersonalFragmentNew", "授权失败");
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.d("PersonalFragmentNew", "用户取消授权");
        }
    }

    private String buildVipExpireText(String validPeriod, String vipLevel) {
        // A vip_level of "0" returns "0" without parsing validPeriod; otherwise validPeriod must
        // be a decimal count of epoch seconds that fits an int, or parseInt throws
        // NumberFormatException.
        if ("0".equals(vipLevel)) {
            return "0";
        }
        // Both sides are in seconds; a period at or before now also yields "0".
        if (Integer.parseInt(validPeriod) > System.currentTimeMillis() / 1000) {
            long time = Integer.parseInt(validPeriod) - System.currentTimeMillis() / 1000;
            return formatRemainingTime(time);
        } else {
            return "0";
        }
    }

    // 自定义时间格式转换器，参数单位为秒
    private static String formatRemainingTime(long remainingTime) {

        Integer ONE_MINUTE = 60;
        Integer ONE_HOUR = ONE_MINUTE * 60;
        Integer ONE_DAY = ONE_HOUR * 24;

        // Leftover seconds are dropped. Example: 90061 splits into day 1, hour (90061 - 86400) /
        // 3600 = 1 and minute (3661 - 3600) / 60 = 1.
        Long day = remainingTime / ONE_DAY;
        Long hour = (remainingTime - day * ONE_DAY) / ONE_HOUR;
        Long minute = (remainingTime - day * ONE_DAY - hour
                * ONE_HOUR)
                / ONE_MINUTE;


        StringBuffer sb = new StringBuffer();
        // Zero days are left out, but zero hours and minutes print as "00"; nonzero values are not
        // padded, so 3599 seconds gives "00小时59分" and 18000 gives "5小时00分".
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        } else {
            sb.append("00小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        } else {
            sb.append("00分");
        }
        return sb.toString();
    }
}

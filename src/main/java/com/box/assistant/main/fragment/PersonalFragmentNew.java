/*
 * Shows the signed-in user's name, avatar, level and points on the personal page, and drives
 * login, logout and sharing through a PersonalPresenter. createView inflates and binds the layout
 * and subscribes to EventBus. initData must then create the Tencent client and the QQ login
 * listener, which the click handlers, logout and onActivityResult use. Clicks on the page and
 * inside two popups all pass through onClick, which forwards each one to a presenter method.
 * Profile data comes from UserSession, which refreshUserInfo reads on every resume, after a login
 * result and on each EmptyEvent.
 */
package com.box.assistant.main.fragment;

import android.content.Intent;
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
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpFragment;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.PhoneInfo;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.activity.InformationActiviy;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.view.PersonalView;
import com.box.assistant.main.presenter.PersonalPresenter;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.squareup.picasso.Picasso;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragmentNew extends BasicMvpFragment implements View.OnClickListener, PersonalView {
    @BindView(R.id.ll_users_level)
    public LinearLayout ll_users_level;
    @BindView(R.id.tv_users_level)
    public TextView tv_users_level;
    @BindView(R.id.ll_user_integral)
    public LinearLayout ll_user_integral;
    @BindView(R.id.tv_user_integral)
    public TextView tv_user_integral;
    /**
     * Receives the QQ authorization result, both when passed to loginQq in onClick and when
     * onActivityResult hands it to the Tencent SDK. It is null until initData runs.
     */
    public QqLoginListener qqListener;
    Tencent tencent;

    @BindView(R.id.ll_user_login)
    LinearLayout ll_user_login;

    @BindView(R.id.personal_userName_textView)
    TextView personal_userName_textView;

    @BindView(R.id.roundediamgeview)
    ImageView roundediamgeview;

    @BindView(R.id.signout)
    Button signout;

    @BindView(R.id.rl_invitation)
    RelativeLayout rl_invitation;

    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.tv_QQLeftpersonal)
    TextView tv_QQLeftpersonal;

    /**
     * Holds the login popup built by onQqShared so that onWeChatLoginStarted and onQqLoginStarted
     * can dismiss it. Those two callbacks therefore must only run after onQqShared has set this
     * field.
     */
    PopupWindow popupWindow;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected PersonalPresenter buildPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against any container. ButterKnife.bind then fills every @BindView field from this tree.
        View view = inflater.inflate(R.layout.main_personal, null);
        ButterKnife.bind(this, view);

        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception. onDestroyView unregisters, so each newly created view starts unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Left empty because the views are already bound by ButterKnife in createView.
     */
    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initData() {
        // This client is shared by the QQ share handlers, QqLoginListener and the logout in
        // onContactOpened, so none of those may run before initData.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        qqListener = new PersonalFragmentNew.QqLoginListener();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on each resume makes the page reflect whatever UserSession holds whenever it
        // returns to the foreground.
        refreshUserInfo();
    }

    /**
     * Fills views only when a user is logged in. When logged out it changes nothing, so restoring
     * the logged-out look is left to onContactOpened. Example: with a saved nickname and an empty
     * headIcon, the name and the level and points rows appear, but the avatar keeps whatever image
     * it already shows.
     */
    public void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            UserInfo userInfo = UserSession.getUserInfo();


            signout.setVisibility(View.VISIBLE);
            personal_userName_textView.setText(userInfo.nickname);

            String url = userInfo.headIcon;
            // Picasso shows the default head while loading and on failure, fits and center-crops
            // the image to the view, and rounds it with CircleTransformation. The tag lets
            // requests be paused or cancelled as a group.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getActivity())
                        .load(url)
                        .placeholder(R.drawable.account_head_default)
                        .error(R.drawable.account_head_default)
                        .fit()
                        .centerCrop()
                        .transform(new CircleTransformation())
                        .tag("photoTag")
                        .into(roundediamgeview);
            }

            ll_users_level.setVisibility(View.VISIBLE);
            ll_user_integral.setVisibility(View.VISIBLE);
            tv_users_level.setText(userInfo.vip_level);
            tv_user_integral.setText(userInfo.integral);
        }
    }

    @Override
    protected void initListener() {
        ll_user_login.setOnClickListener(this);
        tv_QQLeftpersonal.setOnClickListener(this);
        signout.setOnClickListener(this);
        rl_share.setOnClickListener(this);
    }

    @Override
    public void onContactOpened(BasicActivity activity) {
        personal_userName_textView.setText("请登录你的账号");
        roundediamgeview.setImageResource(R.drawable.account_head_default);
        signout.setVisibility(View.GONE);
        ll_user_integral.setVisibility(View.GONE);
        ll_users_level.setVisibility(View.GONE);
        UserSession.saveUserInfo(null);
        tencent.logout(getActivity());
    }

    /**
     * Builds a full-screen, focusable login popup with WeChat and QQ options. Taps on them come
     * back to onClick as ll_wxlogin and ll_qqlogin. The popup is kept in the field so the
     * login-started callbacks can close it.
     */
    @Override
    public void onQqShared() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_login, null);
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.Transparent_Dialog);
        LinearLayout ll_wxlogin = view.findViewById(R.id.ll_wxlogin);
        LinearLayout ll_qqlogin = view.findViewById(R.id.ll_qqlogin);
        ll_wxlogin.setOnClickListener(this);
        ll_qqlogin.setOnClickListener(this);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens a bottom popup with four share options. In onClick, ll_wxshare goes to
     * shareToWeChatSession, ll_wxfriendshare to shareToWeChatTimeline, ll_qqshare to shareToQq and
     * ll_qqfriendshare to shareToQzone.
     */
    @Override
    public void hideLoading() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupshare, null);
        // A local rather than the field, so the login-started callbacks never dismiss this popup
        // and it never replaces the login popup held in the field.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        LinearLayout wxSession = view.findViewById(R.id.ll_wxshare);
        LinearLayout weChatTimeline = view.findViewById(R.id.ll_wxfriendshare);
        LinearLayout ll_qqshare = view.findViewById(R.id.ll_qqshare);
        LinearLayout ll_qqfriendshare = view.findViewById(R.id.ll_qqfriendshare);
        wxSession.setOnClickListener(this);
        weChatTimeline.setOnClickListener(this);
        ll_qqshare.setOnClickListener(this);
        ll_qqfriendshare.setOnClickListener(this);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the page's bound views and the views inside both popups, told
        // apart by id. Each case passes the hosting activity to the presenter, so that activity
        // must be a BasicActivity for the cast to succeed.
        switch (v.getId()) {
            // Both QQ share paths pass a fresh ShareListener, which only dismisses the loading
            // dialog whatever the outcome.
            case R.id.ll_qqfriendshare:
                ((PersonalPresenter) presenter).shareToQzone((BasicActivity) getActivity(), tencent, new PersonalFragmentNew.ShareListener());
                break;
            case R.id.ll_qqshare:
                ((PersonalPresenter) presenter).shareToQq((BasicActivity) getActivity(), tencent, new PersonalFragmentNew.ShareListener());
                break;
            case R.id.ll_user_login://头像点击
                // When logged out, the presenter's finishQqShare is called. When logged in, the
                // information screen opens with the saved user's openid and request code 10000.
                if (!UserSession.isLoggedIn()) {
                    //去登录
                    ((PersonalPresenter) presenter).finishQqShare((BasicActivity) getActivity());
                } else {
                    UserInfo userInfo = UserSession.getUserInfo();
                    InformationActiviy.start(getActivity(), userInfo.openid, 10000);
                }
                break;
            case R.id.signout:
                ((PersonalPresenter) presenter).notifyContactOpened((BasicActivity) getActivity());
                break;
            case R.id.ll_wxlogin:
                ((PersonalPresenter) presenter).loginWeChat((BasicActivity) getActivity());
                break;
            // qqListener is passed so the QQ authorization result arrives in QqLoginListener.
            case R.id.ll_qqlogin:
                ((PersonalPresenter) presenter).loginQq((BasicActivity) getActivity(), qqListener);
                break;
            case R.id.ll_wxfriendshare:
                ((PersonalPresenter) presenter).shareToWeChatTimeline((BasicActivity) getActivity());
                break;
            case R.id.ll_wxshare:
                ((PersonalPresenter) presenter).shareToWeChatSession((BasicActivity) getActivity());
                break;
            case R.id.rl_share:
                ((PersonalPresenter) presenter).hideLoading((BasicActivity) getActivity());
                break;
            case R.id.tv_QQLeftpersonal:
                ((PersonalPresenter) presenter).openUserAgreement((BasicActivity) getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this for every Events.EmptyEvent posted to the default bus between createView
     * and onDestroyView. The event carries no data, so the values shown come from UserSession.
     */
    @Subscribe
    public void WxLoginResponse(Events.EmptyEvent emptyEvent) {
        refreshUserInfo();
    }

    @Override
    public void showPhoneInfo(PhoneInfo phoneInfo) {

    }

    @Override
    public void onVipCheckResult(boolean isVip) {

    }

    /**
     * Dismisses the loading dialog before refreshing, so the page then shows the user now saved in
     * UserSession.
     */
    @Override
    public void showLoginResult(UserInfoResponse response) {
        LoadingDialogHelper.dismiss();
        //登录成功了
        refreshUserInfo();

    }

    @Override
    public void onWeChatLoginStarted() {
        popupWindow.dismiss();
    }

    @Override
    public void onQqLoginStarted() {
        popupWindow.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows a toast on every result, then hands the result to the Tencent SDK, which delivers
        // QQ login outcomes to qqListener. super runs last so the base class still receives the
        // result.
        ToastUtil.showShortToast(activity, "onActivityResult");
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles QQ authorization in two steps. First it stores the returned openid and token on the
     * Tencent client. Then it fetches the QQ profile and, on success, saves it to UserSession and
     * passes the openid and avatar to the presenter's loginWithQqOpenId.
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The dialog is dismissed before parsing, so it does not stay up if a key is missing.
            // A missing key throws JSONException, which is only printed, and no profile request is
            // made.
            LoadingDialogHelper.dismiss();
            try {
                final String openId = ((JSONObject) response).getString("openid");
                final String access_token = ((JSONObject) response).getString("access_token");
                final String expires_in = ((JSONObject) response).getString("expires_in");
                // The profile request below is built from getQQToken, so the openid and access
                // token must be set on the client first.
                tencent.setOpenId(openId);
                tencent.setAccessToken(access_token, expires_in);
                QQToken qqToken = tencent.getQQToken();
                com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getActivity(), qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        try {

                            ((JSONObject) response).getString("figureurl_qq_1");
                            String figureUrl2 = ((JSONObject) response).getString("figureurl_qq_2");
                            String nickname = ((JSONObject) response).getString("nickname");
                            String userGender = ((JSONObject) response).getString("gender");

                            // Updates the stored UserInfo in place rather than building a new one,
                            // so any field not set here keeps its previous value.
                            UserInfo userInfo = UserSession.getUserInfo();
                            userInfo.openid = openId;
                            userInfo.nickname = nickname;
                            userInfo.user_sex = userGender;

                            if (!figureUrl2.equals("")) {
                                userInfo.headIcon = figureUrl2;
                            } else {
                                userInfo.headIcon = figureUrl2;
                            }

                            // Saved before the presenter call, so UserSession already holds the QQ
                            // nickname, gender and avatar when loginWithQqOpenId runs.
                            UserSession.saveUserInfo(userInfo);
                            ((PersonalPresenter) presenter).loginWithQqOpenId((BasicActivity) getActivity(), openId, userInfo.headIcon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors and cancels during the profile fetch show a toast and dismiss the
                    // loading dialog. The openid and token already set on the client stay in
                    // place.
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
            }
        }

        /**
         * Authorization errors and cancels show the same toast and differ only in the logged
         * message.
         */
        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.i("PersonalFragmentNew", "授权失败");
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            Toast.makeText(activity, "已取消授权", Toast.LENGTH_SHORT).show();
            Log.i("PersonalFragmentNew", "用户取消授权");
        }
    }

    /**
     * Every share outcome, whether success, error or cancel, only dismisses the loading dialog.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LoadingDialogHelper.dismiss();
        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
        }
    }

}

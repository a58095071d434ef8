/*
 * Shows the user's "mine" screen: a horizontal menu built from NormalMultipleEntity entries and a
 * login area. Tapping the login area opens InformationActiviy for a logged-in user, or otherwise a
 * full-screen login popup built on first use. The popup's buttons register this fragment as their
 * listener, so every click ends in onClick. WeChat login sends an auth request through the shared
 * ApiConfig.wxApi and then closes the popup.
 */
package com.box.assistant.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.adapter.MenuAdapter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.NormalMultipleEntity;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.activity.InformationActiviy;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.util.UserSession;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout loginArea;
    private RecyclerView boxList;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Only the menu list is bound here; the login area is bound in onViewCreated.
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginArea = view.findViewById(R.id.rl_login_area);
        loginArea.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, which has already bound boxList.
        initBoxList();
    }

    private void initBoxList() {
        // Horizontal, with no reverse layout, so menu items scroll sideways in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        boxList.setLayoutManager(linearLayoutManager);
        MenuAdapter menuAdapter = new MenuAdapter(R.layout.we_recycle_item_about_box, NormalMultipleEntity.getNormalMultipleEntities());
        boxList.setAdapter(menuAdapter);
    }

    private void bindViews(View view) {
        boxList = view.findViewById(R.id.rv_box_list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private Listener listener;

    public interface Listener {

    }

    @Override
    public void onClick(View v) {
        // Handles both the login area and the three popup buttons, since each of them registers
        // this fragment as its click listener.
        switch (v.getId()) {
            case R.id.rl_login_area:
                if (!UserSession.isLoggedIn()) {
                    showLoginPopup();
                } else {
                    // Passes the user's openid and request code 10000 to the information screen.
                    InformationActiviy.start(getActivity(), UserSession.getUserInfo().openid, 10000);
                }
                break;
            case R.id.ll_wxlogin:
                loginWeChat((BasicActivity) getActivity());

                break;
            case R.id.ll_qqlogin:
                break;
            case R.id.not_login_now:
                // These buttons exist only inside the popup, so loginPopup is already built when
                // this runs.
                loginPopup.dismiss();
                break;
        }

    }

    /**
     * Same WeChat auth request as the red-packet screen, overwriting the shared ApiConfig.wxApi;
     * it also closes the login popup once the request is sent.
     */
    public void loginWeChat(BasicActivity activity) {
        LoadingDialogHelper.show(activity, "正在加载");
        // 登录
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
        loginPopup.dismiss();
    }

    PopupWindow loginPopup;

    /**
     * Builds the popup on the first call and reuses it afterwards; both branches show it centred
     * over rootView, which must be attached for showAtLocation to work.
     */
    public void showLoginPopup() {
        if (loginPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_login, null);
            loginPopup = new PopupWindow(getActivity());
            loginPopup.setContentView(popupView);
            loginPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            loginPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable, so the popup takes touch and key input while it is shown, covering the
            // whole screen at full width and height.
            loginPopup.setFocusable(true);
            loginPopup.setBackgroundDrawable(null);
            loginPopup.setAnimationStyle(R.style.Transparent_Dialog);
            //微信登录
            LinearLayout wxLogin = popupView.findViewById(R.id.ll_wxlogin);
            //QQ 登录
            LinearLayout qqLogin = popupView.findViewById(R.id.ll_qqlogin);
            //暂不登录
            TextView backMain = popupView.findViewById(R.id.not_login_now);
            wxLogin.setOnClickListener(this);
            qqLogin.setOnClickListener(this);
            backMain.setOnClickListener(this);
            loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            loginPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
}

/*
 * Callbacks that PersonalPresenter uses to report login starts and results, QQ share completion,
 * loading dismissal, phone info, contact opening, and whether a logged-in user could open the VIP
 * page.
 */
package com.box.assistant.main.view;

import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.PhoneInfo;
import com.box.assistant.login.response.UserInfoResponse;

/**
 * 个人界面view
 */

public interface PersonalView {
    void onWeChatLoginStarted();

    void onQqLoginStarted();

    void onQqShared();

    void showLoginResult(UserInfoResponse response);

    void hideLoading();

    void showPhoneInfo(PhoneInfo phoneInfo);

    void onContactOpened(BasicActivity activity);

    void onVipCheckResult(boolean loggedIn);
}

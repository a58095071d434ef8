/*
 * Callbacks the presenter uses to deliver code-sending and binding results to the phone-binding
 * screen.
 */
package com.box.assistant.login.view;

import com.box.assistant.login.response.CodeResponse;
import com.box.assistant.login.response.UserDataResponse;

public interface BindPhoneView {

    void onCodeResponse(CodeResponse response);

    void onBindResponse(UserDataResponse response);
}

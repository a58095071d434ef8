/*
 * Sends the phone-binding login and the verification-code request on behalf of a BindPhoneView,
 * handing each decoded response back to the view. Both methods follow the same order. They put the
 * request values in a map, turn it into a check string with CommonUtil.sortAndConcat, hash that
 * with md5Hex, and pass the hash to ApiRepository along with the raw values. Errors go only to
 * BaseSubscriber's own onError, so the view hears only about responses that arrive.
 */
package com.box.assistant.login.presenter;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.login.response.CodeResponse;
import com.box.assistant.login.response.UserDataResponse;
import com.box.assistant.login.view.BindPhoneView;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<BindPhoneView> {
    public LoginPresenter(BindPhoneView view) {
        super(view);
    }

    //登录并且绑定手机号
    public void login(final BasicActivity activity, String phoneNumber, String verifyCode, String userId) {

        // The check covers exactly phone, code and openid; renaming or adding a key changes the
        // hashed string and so the check value sent.
        Map<String, String> data = new HashMap<>();
        data.put("phone", phoneNumber);
        data.put("code", verifyCode);
        data.put("openid", userId);
        String check = CommonUtil.sortAndConcat(data, true, true);
        String md5Hex = CommonUtil.md5Hex(check);
        ApiRepository.bindPhone(activity, BasicActivity.LifeCycleEvent.ON_DESTROY,
                phoneNumber, verifyCode, userId, md5Hex, new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the repository delivers a UserDataResponse here; any
                        // other type throws ClassCastException inside onNext.
                        handleUserData((UserDataResponse) o);
                    }

                    public void handleUserData(UserDataResponse response) {
                        // The base onNext runs before the view is told, so its handling always
                        // comes first.
                        super.onNext(response);
                        view.onBindResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    public void sendVerifyCode(final BasicActivity activity, String phoneNumber) {
        Map<String, String> data = new HashMap<>();
        // The code request hashes only phone_num, a different key from the phone key used by
        // login.
        data.put("phone_num", phoneNumber);
        String check = CommonUtil.sortAndConcat(data, true, true);
        String md5Hex = CommonUtil.md5Hex(check);
        ApiRepository.askVerifyCode(activity, BasicActivity.LifeCycleEvent.ON_DESTROY, phoneNumber, md5Hex, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleCodeResponse((CodeResponse) o);
            }

            public void handleCodeResponse(CodeResponse response) {
                super.onNext(response);
                view.onCodeResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}

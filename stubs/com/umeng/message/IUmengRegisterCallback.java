package com.umeng.message;

/**
 * Stand-in for UMeng push's IUmengRegisterCallback (the SDK is not served here): the answer to
 * PushAgent.register.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}

package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's IUiListener (the SDK is not served here): the answer to a sign-in,
 * user-info or share request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK's UserInfo (the SDK is not served here): the profile of the signed-in
 * stand-in QQ account, from the system properties "qq.nickname", "qq.gender" and "qq.figureurl" (defaults
 * below), answered on the main thread as {ret, nickname, gender, figureurl_qq_1, figureurl_qq_2}.
 * Without a valid session it answers onError.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final boolean valid = token != null && token.isSessionValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                String figureUrl = System.getProperty("qq.figureurl", "");
                JSONObject answer = new JSONObject();
                try {
                    answer.put("ret", 0);
                    answer.put("nickname", System.getProperty("qq.nickname", "QQ用户"));
                    answer.put("gender", System.getProperty("qq.gender", "男"));
                    answer.put("figureurl_qq_1", figureUrl);
                    answer.put("figureurl_qq_2", figureUrl);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                    return;
                }
                listener.onComplete(answer);
            }
        });
    }
}

package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QQ connect SDK's Tencent (the SDK and the QQ app are not here). Sign-in always signs in
 * the one QQ account that the system property "qq.openid" names (default below), with a fresh access
 * token, and answers the listener on the main thread with {ret, openid, access_token, expires_in}.
 * Shares report completion. Nothing reaches the network; what the app's server decides stays with it.
 */
public class Tencent {

    /** The QQ account that signs in: its openid; UserInfo reads the profile properties. */
    public static final String OPENID_PROPERTY = "qq.openid";
    static final String DEFAULT_OPENID = "5A1C0E3F9B2D47A68C3E1F0D2B4A6C8E";
    static final String EXPIRES_IN = "7776000";

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty(OPENID_PROPERTY, DEFAULT_OPENID);
        final String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        qqToken.setOpenId(openId);
        qqToken.setAccessToken(accessToken, EXPIRES_IN);
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = new JSONObject();
                try {
                    answer.put("ret", 0);
                    answer.put("openid", openId);
                    answer.put("access_token", accessToken);
                    answer.put("expires_in", EXPIRES_IN);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                    return;
                }
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        qqToken.setOpenId(null);
        qqToken.setAccessToken(null, "0");
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    private static void reportShared(final IUiListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = new JSONObject();
                try {
                    answer.put("ret", 0);
                } catch (JSONException ignored) {
                }
                listener.onComplete(answer);
            }
        });
    }

    /** Answers are handed to the listeners directly, so no activity result is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

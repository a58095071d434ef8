package com.talmetec.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.talmetec.net.HttpUtil;
import com.talmetec.net.Prefs;
import com.talmetec.net.Util;

import java.util.UUID;

public class EventTracker {
    private static Context appContext;

    private static String appId;
    private static String alias;
    private static String version;
    private static String from;
    private static String deviceId;
    private static String domain;

    private static boolean isInitialized() {
        return appContext != null;
    }


    public static void init(Context context, String appId, String alias, String from, String host) {
        if (isInitialized()) {
            return;
        }

        appContext = context.getApplicationContext();

        EventTracker.appId = Prefs.getString(context, "lbstat", "appid");

        if (Util.isEmpty(EventTracker.appId)) {
            EventTracker.appId = appId;
        }

        EventTracker.alias = Prefs.getString(context, "lbstat", "alias");

        if (Util.isEmpty(EventTracker.alias)) {
            EventTracker.alias = alias;
        }

        EventTracker.from = Prefs.getString(context, "lbstat", "from");

        if (Util.isEmpty(EventTracker.from)) {
            EventTracker.from = from;
        }

        EventTracker.domain = Prefs.getString(context, "lbstat", "domain");

        if (Util.isEmpty(EventTracker.domain)) {
            EventTracker.domain = host;
        }

        EventTracker.version = Util.getAppVersion(context);

        EventTracker.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // fall back to the serial when the android id is missing or the known shared value
        if (Util.isEmpty(EventTracker.deviceId) || EventTracker.deviceId.equals("9774d56d682e549c")) {
            EventTracker.deviceId = Build.SERIAL;
        }
    }

    public static void reportStartup() {
        String params = buildParams("startup");
        String query = "sc=" + scramble(params);
        HttpUtil.getAsync("http://" + domain + "/count.do?" + query, new HttpUtil.Callback<String>() {
            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onSuccess(String result) {
            }

        });
    }

    public static void reportActive() {
        String params = buildParams("active");
        String query = "sc=" + scramble(params);
        HttpUtil.getAsync("http://" + domain + "/count.do?" + query, new HttpUtil.Callback<String>() {
            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onSuccess(String result) {
            }

        });
    }

    public static void reportPayment(String paymentChannel, String paymentOrder, boolean paymentStatus, String paymentType,
                                     float paymentSum, String paymentTags) {
        String params = buildParams("pay") + "&payment_channel=" + paymentChannel
                + "&payment_order=" + paymentOrder
                + "&payment_status=" + paymentStatus
                + "&payment_type=" + paymentType
                + "&payment_sum=" + paymentSum
                + "&payment_tags=" + paymentTags;
        String query = "sc=" + scramble(params);
        HttpUtil.getAsync("http://" + domain + "/count.do?" + query, new HttpUtil.Callback<String>() {
            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onSuccess(String result) {
            }

        });
    }

    public static void reportHit(int ctrlId) {
        reportHitControl(ctrlId + "");
    }

    public static void reportHitControl(String ctrlId) {
        String params = buildParams("hits") + "&ctrl_id=" + ctrlId;
        String query = "sc=" + scramble(params);
        HttpUtil.getAsync("http://" + domain + "/count.do?" + query, new HttpUtil.Callback<String>() {
            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onSuccess(String result) {
            }

        });
    }

    public static void reportCollect(String collectType, String collectContent) {
        String params = buildParams("collect") + "&collect_type=" + Util.urlEncode(collectType)
                + "&collect_content=" + Util.urlEncode(collectContent);
        String query = "sc=" + scramble(params);
        HttpUtil.getAsync("http://" + domain + "/count.do?" + query, new HttpUtil.Callback<String>() {
            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onSuccess(String result) {
            }

        });
    }

    private static String buildParams(String type) {
        long timestamp = System.currentTimeMillis() / 1000L;

        String nonce = UUID.randomUUID().toString();
        String token = sign(timestamp, nonce);

        return "app=" + appId
                + "&alias=" + alias
                + "&version=" + version
                + "&from=" + from
                + "&sn=" + deviceId
                + "&time=" + timestamp
                + "&rnd=" + nonce
                + "&token=" + token
                + "&type=" + type;
    }

    private static String sign(long time, String nonce) {
        String signSource = appId
                + alias
                + version
                + from
                + deviceId
                + time
                + nonce
                + "SIGN_SALT_PLACEHOLDER";

        String md5 = Util.md5(signSource);

        return md5;
    }

    private static String scramble(String text) {
        text = Util.base64Encode(text);
        text = Util.reverse(text);

        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 'Z') {
                chars[i] = 'a';
            } else if (chars[i] == 'z') {
                chars[i] = '0';
            } else if (chars[i] == '9') {
                chars[i] = 'A';
            } else if (chars[i] == '=') {
                // padding is left unchanged
            } else {
                chars[i] = (char) (((int) chars[i]) + 1);
            }
        }

        return Util.urlEncode(new String(chars));
    }
}

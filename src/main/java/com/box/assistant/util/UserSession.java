package com.box.assistant.util;

import android.text.TextUtils;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.responses.UserInfo;

/**
 * 当前登录用户：UserInfo序列化保存在PreferenceStore中。
 * getUserInfo从不返回null（未登录时为空的UserInfo），调用方修改后再saveUserInfo；
 * saveUserInfo(null)即退出登录。
 */
public class UserSession {
    private static final String KEY_USER_INFO = "user_info";

    private static PreferenceStore store() {
        return PreferenceStore.create(MyApplication.getInstance());
    }

    public static UserInfo getUserInfo() {
        Object info = store().getObject(KEY_USER_INFO, null);
        if (info instanceof UserInfo) {
            return (UserInfo) info;
        }
        return new UserInfo();
    }

    public static void saveUserInfo(UserInfo info) {
        store().putObject(KEY_USER_INFO, info);
    }

    /** 每条登录路径都会写入openid */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserInfo().openid);
    }

    /** valid_period为会员到期时间（秒） */
    public static boolean isVip() {
        String validPeriod = getUserInfo().valid_period;
        if (TextUtils.isEmpty(validPeriod)) {
            return false;
        }
        try {
            return Long.parseLong(validPeriod.trim()) > System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

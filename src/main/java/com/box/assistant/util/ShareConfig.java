package com.box.assistant.util;

/**
 * 微信分享的transaction标记，WXEntryActivity据此区分分享结果。
 */
public class ShareConfig {
    public static final String shareCodeToWxKey = "share_code_to_wx";
    public static final String shakeShareCodeToWxKey = "shake_share_code_to_wx";
    public static final String shakeShareCodeToWxAlias = "shake_share_code_to_wx_alias";
}

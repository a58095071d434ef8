package com.box.assistant.bean;

/**
 * 微信授权（access_token / refresh_token）的返回。
 */
public class WXReturn {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}

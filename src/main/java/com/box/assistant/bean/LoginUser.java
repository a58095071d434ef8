package com.box.assistant.bean;

/**
 * 微信用户信息的返回。
 */
public class LoginUser {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

package com.box.assistant.bean;

/**
 * 服务端对微信用户的校验结果。
 */
public class LoginResult {
    private boolean result;
    private String openid;
    private String username;

    public boolean isResult() {
        return result;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUsername() {
        return username;
    }
}

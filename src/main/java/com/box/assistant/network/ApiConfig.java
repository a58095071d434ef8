package com.box.assistant.network;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 服务器地址和接口地址。
 * 服务器地址是一个设置：系统属性 box.server（启动命令和测试设置它），缺省为本机。
 */
public class ApiConfig {

    /** 缺省服务器：本机 */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8900/";

    /** 服务器地址，以 / 结尾 */
    public static String server;

    /** 统计服务器（EventTracker.init 的 host，形如 主机:端口） */
    public static String statHost;

    public static IWXAPI wxApi;

    /** QQ群的key */
    public static final String apiKey = "YOUR_QQ_GROUP_KEY";

    /** 渠道 */
    public static final String channel = "official";

    public static String updateUrl;
    public static String searchPluginV5Url;
    public static String userInfoUrl;
    public static String wxAccessTokenUrl;
    public static String wxRefreshTokenUrl;
    public static String wxUserInfoUrl;

    static {
        setServer(System.getProperty("box.server", DEFAULT_SERVER));
    }

    /** 设置服务器地址，各接口地址随之改变 */
    public static void setServer(String url) {
        server = url.endsWith("/") ? url : url + "/";
        statHost = server.replaceFirst("^[a-z]+://", "").replaceFirst("/.*$", "");
        updateUrl = server + "api/update?android_id=";
        searchPluginV5Url = server + "old/plugins/search?pkgname=";
        userInfoUrl = server + "api/user/check?from=";
        wxAccessTokenUrl = server + "sns/oauth2/access_token?appid=";
        wxRefreshTokenUrl = server + "sns/oauth2/refresh_token?appid=";
        wxUserInfoUrl = server + "sns/userinfo?access_token=";
    }
}

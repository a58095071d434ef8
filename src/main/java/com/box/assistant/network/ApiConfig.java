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

    /** 加QQ群的地址，后接群key */
    public static final String qqOpenSdkUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /** 渠道 */
    public static final String channel = "official";

    public static String updateUrl;
    public static String freeUrl;
    public static String hotestUrl;
    public static String newestUrl;
    public static String rankAllUrl;
    public static String rankModUrl;
    public static String searchGameUrl;
    public static String searchPluginV5Url;
    public static String userInfoUrl;
    public static String wxAccessTokenUrl;
    public static String wxRefreshTokenUrl;
    public static String wxUserInfoUrl;
    public static String helpUrl;
    public static String appDetailUrl;

    static {
        setServer(System.getProperty("box.server", DEFAULT_SERVER));
    }

    /** 设置服务器地址，各接口地址随之改变 */
    public static void setServer(String url) {
        server = url.endsWith("/") ? url : url + "/";
        statHost = server.replaceFirst("^[a-z]+://", "").replaceFirst("/.*$", "");
        updateUrl = server + "api/update?android_id=";
        freeUrl = server + "legacy/rank?type=free&page=";
        hotestUrl = server + "legacy/rank?type=hot&page=";
        newestUrl = server + "legacy/rank?type=new&page=";
        rankAllUrl = server + "legacy/rank?type=all&page=";
        rankModUrl = server + "legacy/rank?type=mod&page=";
        searchGameUrl = server + "legacy/search?keyword=";
        searchPluginV5Url = server + "old/plugins/search?pkgname=";
        userInfoUrl = server + "api/user/check?from=";
        wxAccessTokenUrl = server + "sns/oauth2/access_token?appid=";
        wxRefreshTokenUrl = server + "sns/oauth2/refresh_token?appid=";
        wxUserInfoUrl = server + "sns/userinfo?access_token=";
        helpUrl = server + "help.html";
        appDetailUrl = server + "app.html";
    }
}

/*
 * Holds one search result that Gson maps through @SerializedName alone, with no @Expose, so a Gson
 * set to require @Expose skips every field.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.SerializedName;

public class SreachResultBean {
    @SerializedName("id")
    public String id;

    @SerializedName("minsdk")
    public String minsdk;
    /**
     * testStatus is typed Object, so Gson fills it with whatever shape the JSON has, such as a
     * string, a Double or a map.
     */
    @SerializedName("test_status")
    public Object testStatus;

    @SerializedName("game_pkgname")
    public String gamePkgname;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("game_download_url")
    public String gameDownloadUrl;

    @SerializedName("app_title")
    public String appTitle;
    @SerializedName("app_info")
    public AppinfoBean appinfo;

}

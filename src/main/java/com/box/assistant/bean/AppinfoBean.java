/*
 * Gson-mapped app entry with display strings, icon URLs, a minimum SDK level, a nested
 * DownloadInfoBean and an ActionBean, each field bound to the JSON key in its SerializedName.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppinfoBean implements Serializable {
    @Expose
    @SerializedName("downloadInfo")
    public DownloadInfoBean downloadInfo;
    /**
     * Stays 0 when the JSON omits minsdk.
     */
    @Expose
    @SerializedName("minsdk")
    public int minsdk;
    @Expose
    @SerializedName("cmIcon")
    public String cmIcon;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("subTitle")
    public String subTitle;
    @Expose
    @SerializedName("iconUrl")
    public String iconUrl;
    @Expose
    @SerializedName("action")
    public ActionBean action;
    @Expose
    @SerializedName("title")
    public String title;
}

package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped download part of an AppinfoBean.
 */
public class DownloadInfoBean implements Serializable {
    @Expose
    @SerializedName("directDownloadUrl")
    public String directDownloadUrl;
    @Expose
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @Expose
    @SerializedName("gameId")
    public String gameId;
    @Expose
    @SerializedName("iconUrl")
    public String iconUrl;
    @Expose
    @SerializedName("verCode")
    public String verCode;
    @Expose
    @SerializedName("ggVerCode")
    public String ggVerCode;
    @Expose
    @SerializedName("verName")
    public String verName;
}

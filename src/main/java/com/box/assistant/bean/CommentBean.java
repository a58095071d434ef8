/*
 * Gson-mapped comment record with avatar, nickname, content, time and count; every value is held
 * as a String, remark_count and remark_time included.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentBean implements Serializable {
    @Expose
    @SerializedName("head_icon")
    public String head_icon;
    @Expose
    @SerializedName("remark_count")
    public String remark_count;
    @Expose
    @SerializedName("remark_time")
    public String remark_time;
    @Expose
    @SerializedName("nickname")
    public String nickname;
    @Expose
    @SerializedName("remark_content")
    public String remark_content;
}

/*
 * Holds one plugin record as Gson maps it from JSON, with each public field bound to the JSON key
 * named in its @SerializedName. Because the class is Serializable, a whole record can be passed on
 * as one object.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PluginInfoBean implements Serializable{

    @SerializedName("author")
    @Expose
    public String author;
    @SerializedName("desc")
    @Expose
    public String desc;
    /**
     * downloadCount is the raw count as an int, while downloadCountShow is a separate string from
     * the same JSON; the code does not derive one from the other.
     */
    @SerializedName("downloadCount")
    @Expose
    public int downloadCount;
    @SerializedName("downloadCountShow")
    @Expose
    public String downloadCountShow;
    @SerializedName("downloadUrl")
    @Expose
    public String downloadUrl;
    @SerializedName("gameVerCode")
    @Expose
    public String gameVerCode;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("pkgName")
    @Expose
    public String pkgName;
    @SerializedName("price")
    @Expose
    public int price;
    @SerializedName("relatedGameId")
    @Expose
    public String relatedGameId;
    @SerializedName("showTime")
    @Expose
    public String showTime;

    @SerializedName("size")
    @Expose
    public int size;
    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("topicId")
    @Expose
    public int topicId;
    @SerializedName("updateTime")
    @Expose
    public int updateTime;
    @SerializedName("verCode")
    @Expose
    public String verCode;
    @SerializedName("vername")
    @Expose
    public String vername;

}

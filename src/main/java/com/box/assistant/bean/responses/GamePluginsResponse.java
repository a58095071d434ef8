/*
 * Holds the plugin list for one game keyed by pkgname and gameid; it extends BasicBean directly,
 * so it does not inherit BasicResponse's ret_code and msg.
 */
package com.box.assistant.bean.responses;

import com.box.assistant.bean.BasicBean;
import com.box.assistant.bean.PluginInfoBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GamePluginsResponse extends BasicBean {
    @Expose
    @SerializedName("pkgname")
    public String pkgname;
    @Expose
    @SerializedName("gameid")
    public String gameid;
    @Expose
    @SerializedName("data")
    public List<PluginInfoBean> data;
}

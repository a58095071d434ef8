package com.box.assistant.bean.responses;

import com.box.assistant.bean.BasicBean;
import com.box.assistant.bean.PluginInfoBeanV1;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Plugins of one game, as GamePluginsResponse but with PluginInfoBeanV1 items.
 */
public class GamePluginsResponseV1 extends BasicBean {
    @Expose
    @SerializedName("pkgname")
    public String pkgname;
    @Expose
    @SerializedName("gameid")
    public String gameid;
    @Expose
    @SerializedName("data")
    public List<PluginInfoBeanV1> data;

    public List<PluginInfoBeanV1> getData() {
        return data;
    }
}

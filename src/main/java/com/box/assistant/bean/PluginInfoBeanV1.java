/*
 * Carries a plugin record whose JSON keys use snake_case, such as plugin_name and download_url,
 * with Java fields of the same names. Gson fills the fields, and the getters and setters only read
 * or write them, with no checks or conversions. Unlike PluginInfoBean, the download count here is
 * a string, and the size is the only annotated int field. toString lists every annotated field but
 * not id, so logged output does not show it.
 */
package com.box.assistant.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PluginInfoBeanV1 implements Serializable{
    @Expose
    @SerializedName("download_url")
    public String download_url;

    @Expose
    @SerializedName("show_time")
    public String show_time;

    @Expose
    @SerializedName("plugin_name")
    public String plugin_name;

    @Expose
    @SerializedName("plugin_desc")
    public String plugin_desc;

    @Expose
    @SerializedName("plugin_version")
    public String plugin_version;

    /**
     * download_count is kept as the string the JSON sends, so any arithmetic on it needs a parse
     * first, and that parse can fail on non-numeric text.
     */
    @Expose
    @SerializedName("download_count")
    public String download_count;

    @Expose
    @SerializedName("plugin_pkgname")
    public String plugin_pkgname;

    @Expose
    @SerializedName("plugin_author")
    public String plugin_author;

    @Expose
    @SerializedName("game_id")
    public String game_id;

    public int id;

    /**
     * plugin_size is an int, so a JSON value with a fraction, or one beyond int range, makes Gson
     * fail the parse.
     */
    @Expose
    @SerializedName("plugin_size")
    public int plugin_size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

    public void setPlugin_name(String plugin_name) {
        this.plugin_name = plugin_name;
    }

    public String getPlugin_desc() {
        return plugin_desc;
    }

    public void setPlugin_desc(String plugin_desc) {
        this.plugin_desc = plugin_desc;
    }

    public String getPlugin_version() {
        return plugin_version;
    }

    public void setPlugin_version(String plugin_version) {
        this.plugin_version = plugin_version;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getPlugin_pkgname() {
        return plugin_pkgname;
    }

    public void setPlugin_pkgname(String plugin_pkgname) {
        this.plugin_pkgname = plugin_pkgname;
    }

    public String getPlugin_author() {
        return plugin_author;
    }

    public void setPlugin_author(String plugin_author) {
        this.plugin_author = plugin_author;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public int getPlugin_size() {
        return plugin_size;
    }

    public void setPlugin_size(int plugin_size) {
        this.plugin_size = plugin_size;
    }

    @Override
    public String toString() {
        return "PluginInfoBeanV1{" +
                "download_url='" + download_url + '\'' +
                ", show_time='" + show_time + '\'' +
                ", plugin_name='" + plugin_name + '\'' +
                ", plugin_desc='" + plugin_desc + '\'' +
                ", plugin_version='" + plugin_version + '\'' +
                ", download_count='" + download_count + '\'' +
                ", plugin_pkgname='" + plugin_pkgname + '\'' +
                ", plugin_author='" + plugin_author + '\'' +
                ", game_id='" + game_id + '\'' +
                ", plugin_size=" + plugin_size +
                '}';
    }
}

/*
 * Models an update-check response: msg and code at the top level, plus a data object that holds an
 * AppBean and a list of SuggestBean entries. Every value is held as a string except code. The
 * classes do no parsing or validation, so callers compare or convert the fields themselves. Only
 * AppBean and SuggestBean implement Serializable, so those two can be handed on through Java
 * serialization on their own, while UpdateInfo and DataBean are not marked Serializable.
 */
package com.box.assistant.entity;

import java.io.Serializable;
import java.util.List;

public class UpdateInfo {

    private String msg;
    /**
     * Kept as received; nothing in this class gives meaning to particular values.
     */
    private int code;
    /**
     * Stays null until setData is called; getData returns it unchanged.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder that pairs the app settings with the suggestion list; it adds no logic.
     */
    public static class DataBean {

        private AppBean app;
        /**
         * getSuggest returns the stored list itself, not a copy, so edits made through it change
         * this object.
         */
        private List<SuggestBean> suggest;

        public AppBean getApp() {
            return app;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public List<SuggestBean> getSuggest() {
            return suggest;
        }

        public void setSuggest(List<SuggestBean> suggest) {
            this.suggest = suggest;
        }

        /**
         * Every field is a String, including prices and version numbers, so a caller that orders
         * versions or does arithmetic on prices must convert them first.
         */
        public static class AppBean implements Serializable {

            private String app_version;
            private String app_download_url;
            private String app_update_info;
            /**
             * Held as text, so a caller must decide on it with a string comparison.
             */
            private String force_update;
            /**
             * The four price fields are kept as unparsed text, exactly as they were set.
             */
            private String week_price;
            private String month_price;
            private String quarter_price;
            private String year_price;
            private String client_qq;
            private String app_questions;
            private String search_placeholder;
            /**
             * center_version and center_download_url are stored next to app_version and
             * app_download_url but are kept separately; nothing here ties the two pairs together.
             */
            private String center_version;
            private String center_download_url;

            public String getApp_version() {
                return app_version;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public String getApp_download_url() {
                return app_download_url;
            }

            public void setApp_download_url(String app_download_url) {
                this.app_download_url = app_download_url;
            }

            public String getApp_update_info() {
                return app_update_info;
            }

            public void setApp_update_info(String app_update_info) {
                this.app_update_info = app_update_info;
            }

            public String getForce_update() {
                return force_update;
            }

            public void setForce_update(String force_update) {
                this.force_update = force_update;
            }

            public String getWeek_price() {
                return week_price;
            }

            public void setWeek_price(String week_price) {
                this.week_price = week_price;
            }

            public String getMonth_price() {
                return month_price;
            }

            public void setMonth_price(String month_price) {
                this.month_price = month_price;
            }

            public String getQuarter_price() {
                return quarter_price;
            }

            public void setQuarter_price(String quarter_price) {
                this.quarter_price = quarter_price;
            }

            public String getYear_price() {
                return year_price;
            }

            public void setYear_price(String year_price) {
                this.year_price = year_price;
            }

            public String getClient_qq() {
                return client_qq;
            }

            public void setClient_qq(String client_qq) {
                this.client_qq = client_qq;
            }

            public String getApp_questions() {
                return app_questions;
            }

            public void setApp_questions(String app_questions) {
                this.app_questions = app_questions;
            }

            public String getSearch_placeholder() {
                return search_placeholder;
            }

            public void setSearch_placeholder(String search_placeholder) {
                this.search_placeholder = search_placeholder;
            }

            public String getCenter_version() {
                return center_version;
            }

            public void setCenter_version(String center_version) {
                this.center_version = center_version;
            }

            public String getCenter_download_url() {
                return center_download_url;
            }

            public void setCenter_download_url(String center_download_url) {
                this.center_download_url = center_download_url;
            }
        }

        /**
         * Groups a name with three sug_ text values; no rule here links them or requires any of
         * them to be set.
         */
        public static class SuggestBean implements Serializable {

            private String name;
            private String sug_left;
            private String sug_mid;
            private String sug_right;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSug_left() {
                return sug_left;
            }

            public void setSug_left(String sug_left) {
                this.sug_left = sug_left;
            }

            public String getSug_mid() {
                return sug_mid;
            }

            public void setSug_mid(String sug_mid) {
                this.sug_mid = sug_mid;
            }

            public String getSug_right() {
                return sug_right;
            }

            public void setSug_right(String sug_right) {
                this.sug_right = sug_right;
            }
        }
    }
}

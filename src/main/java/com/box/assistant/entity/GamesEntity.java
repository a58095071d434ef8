/*
 * Models a nested response: GamesEntity carries a status code and message beside a DataBean, which
 * wraps a list of GamesBean entries, one per game. Each level only stores and returns what it is
 * given, and nothing here reads code or msg to decide whether data is usable, so any such check is
 * left to callers. toString chains down the levels, so printing the outer object dumps every game.
 */
package com.box.assistant.entity;

import java.util.List;

public class GamesEntity {

    /**
     * Defaults to 0 when never set; this class attaches no meaning to any value.
     */
    private int code;
    private String msg;
    /**
     * Null until set, in which case getData returns null and toString prints data=null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * code is a primitive int, so a missing value cannot be told apart from an explicit 0.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GamesEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared static, so it can be created without an enclosing GamesEntity instance.
     */
    public static class DataBean {
        /**
         * The list is stored and returned by reference, so changes a caller makes to the returned
         * list show up in this object.
         */
        private List<GamesBean> games;

        public List<GamesBean> getGames() {
            return games;
        }

        public void setGames(List<GamesBean> games) {
            this.games = games;
        }

        @Override
        public String toString() {
            // Relies on List.toString, which calls each GamesBean's toString, so a null list
            // prints games=null and an empty one prints games=[].
            return "DataBean{" +
                    "games=" + games +
                    '}';
        }

        /**
         * Every field is a String, including game_minsdk and plugin_count, which GameEntity holds
         * as ints; it also has game_desc, which GameEntity lacks.
         */
        public static class GamesBean {

            private String game_id;
            private String game_pkgname;
            private String game_title;
            private String game_desc;
            private String game_icon;
            private String game_version;
            private String game_info;
            private String game_feature;
            private String game_download_url;
            private String game_catagory_int;
            private String game_minsdk;
            private String plugin_count;
            private String game_subtitle;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getGame_pkgname() {
                return game_pkgname;
            }

            public void setGame_pkgname(String game_pkgname) {
                this.game_pkgname = game_pkgname;
            }

            public String getGame_title() {
                return game_title;
            }

            public void setGame_title(String game_title) {
                this.game_title = game_title;
            }

            public String getGame_desc() {
                return game_desc;
            }

            public void setGame_desc(String game_desc) {
                this.game_desc = game_desc;
            }

            public String getGame_icon() {
                return game_icon;
            }

            public void setGame_icon(String game_icon) {
                this.game_icon = game_icon;
            }

            public String getGame_version() {
                return game_version;
            }

            public void setGame_version(String game_version) {
                this.game_version = game_version;
            }

            public String getGame_info() {
                return game_info;
            }

            public void setGame_info(String game_info) {
                this.game_info = game_info;
            }

            public String getGame_feature() {
                return game_feature;
            }

            public void setGame_feature(String game_feature) {
                this.game_feature = game_feature;
            }

            public String getGame_download_url() {
                return game_download_url;
            }

            public void setGame_download_url(String game_download_url) {
                this.game_download_url = game_download_url;
            }

            public String getGame_catagory_int() {
                return game_catagory_int;
            }

            public void setGame_catagory_int(String game_catagory_int) {
                this.game_catagory_int = game_catagory_int;
            }

            public String getGame_minsdk() {
                return game_minsdk;
            }

            /**
             * Held as text; turning it into the int that GameEntity.setGame_minsdk takes needs
             * parsing, and Integer.parseInt throws NumberFormatException on non-numeric text.
             */
            public void setGame_minsdk(String game_minsdk) {
                this.game_minsdk = game_minsdk;
            }

            public String getPlugin_count() {
                return plugin_count;
            }

            /**
             * Like game_minsdk, kept as text with no check that it is numeric.
             */
            public void setPlugin_count(String plugin_count) {
                this.plugin_count = plugin_count;
            }

            public String getGame_subtitle() {
                return game_subtitle;
            }

            public void setGame_subtitle(String game_subtitle) {
                this.game_subtitle = game_subtitle;
            }

            @Override
            public String toString() {
                // Fields print in declaration order and all are quoted, since every one is a
                // String, so a null field prints as 'null' and looks the same as the literal text
                // null.
                return "GamesBean{" +
                        "game_id='" + game_id + '\'' +
                        ", game_pkgname='" + game_pkgname + '\'' +
                        ", game_title='" + game_title + '\'' +
                        ", game_desc='" + game_desc + '\'' +
                        ", game_icon='" + game_icon + '\'' +
                        ", game_version='" + game_version + '\'' +
                        ", game_info='" + game_info + '\'' +
                        ", game_feature='" + game_feature + '\'' +
                        ", game_download_url='" + game_download_url + '\'' +
                        ", game_catagory_int='" + game_catagory_int + '\'' +
                        ", game_minsdk='" + game_minsdk + '\'' +
                        ", plugin_count='" + plugin_count + '\'' +
                        ", game_subtitle='" + game_subtitle + '\'' +
                        '}';
            }
        }
    }
}

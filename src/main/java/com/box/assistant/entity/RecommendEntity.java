/*
 * Holds the parsed form of a recommendation response: an integer code, a message, and a data block
 * with grouped game lists, a banner list and a daily list. Gson fills the fields by reflection and
 * does not go through the getters and setters, which serve the app's own code. Each JSON key goes
 * into the field of the same name, unless @SerializedName gives another key. The games block keys
 * its six groups by the strings "1" to "6", and each group has its own nested class even though
 * all six share one field layout. Nothing here checks, copies or links values, so any key absent
 * from the JSON leaves its field null, or 0 for an int.
 */
package com.box.assistant.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level wrapper for the response. data is null when the JSON has no "data" key or gives it as
 * null, so callers should check it before going down into games, banner or daily.
 */
public class RecommendEntity {

    /**
     * Filled from the "code" key. Being a primitive, it stays 0 when the key is absent or null, so
     * a stored 0 cannot be told apart from a missing code.
     */
    private int code;
    /**
     * Filled from the "msg" key and null when that key is absent; nothing here reads or interprets
     * it.
     */
    private String msg;
    /**
     * The only path to the banner, daily and grouped game data; everything else in this file hangs
     * below this field.
     */
    private DataBean data;

    /**
     * Returns the stored number as-is; no mapping from codes to meanings is made in this class.
     */
    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same DataBean this object holds, not a copy, so changes made through the result
     * show up in later reads.
     */
    public DataBean getData() {
        return this.data;
    }

    /**
     * Replaces the whole data block at once; passing null drops games, banner and daily together.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the three sections read from the keys "games", "banner" and "daily"; each one is
     * filled or left null on its own. Being static, the class needs no enclosing instance and has
     * an implicit no-arg constructor, which lets Gson build it directly.
     */
    public static class DataBean {
        /**
         * A single object rather than a list: in the JSON it is an object whose keys are "1" to
         * "6", each holding one group.
         */
        private GamesBeanXXXXXX games;
        /**
         * Items keep the order of the JSON array. An empty array gives an empty list, while an
         * absent key gives null, so code must handle both.
         */
        private List<BannerBean> banner;
        /**
         * Same handling as banner: array order is kept, and null means the key was missing, not
         * that the list was empty.
         */
        private List<DailyBean> daily;

        public GamesBeanXXXXXX getGames() {
            return this.games;
        }

        public void setGames(GamesBeanXXXXXX games) {
            this.games = games;
        }

        /**
         * Returns the live list, so adding or removing items through it alters this entity.
         */
        public List<BannerBean> getBanner() {
            return this.banner;
        }

        /**
         * Stores the reference it is given without copying, so later changes the caller makes to
         * that list are seen here.
         */
        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        /**
         * May return null; check it before iterating, unlike an empty JSON array, which yields a
         * list of size 0.
         */
        public List<DailyBean> getDaily() {
            return this.daily;
        }

        public void setDaily(List<DailyBean> daily) {
            this.daily = daily;
        }

        /**
         * Maps the object keyed "1" to "6". Every key gets its own nested type, so code that
         * handles all groups must call each of the six getters separately. Keys beyond "6" have no
         * field, and Gson skips them. For example, {"1":{...},"3":{...}} fills _$1 and _$3 and
         * leaves the other four null.
         */
        public static class GamesBeanXXXXXX {
            @SerializedName("1")
            private _1Bean _$1;
            /**
             * Key "2". The item class suffixes do not follow the key number: "1" uses GamesBean,
             * "2" GamesBeanXXX, "3" GamesBeanXXXX, "4" GamesBeanXX, "5" GamesBeanXXXXX and "6"
             * GamesBeanX.
             */
            @SerializedName("2")
            private _2Bean _$2;
            /**
             * Key "3". Its items are GamesBeanXXXX, declared inside _3Bean.
             */
            @SerializedName("3")
            private _3Bean _$3;
            /**
             * Key "4". Its items are GamesBeanXX, declared inside _4Bean.
             */
            @SerializedName("4")
            private _4Bean _$4;
            /**
             * Key "5". Its items are GamesBeanXXXXX, declared inside _5Bean.
             */
            @SerializedName("5")
            private _5Bean _$5;
            /**
             * Key "6", the last group; its items are GamesBeanX, declared inside _6Bean.
             */
            @SerializedName("6")
            private _6Bean _$6;

            /**
             * Returns null when the JSON had no "1" key, so check the result before reading its
             * name or games.
             */
            public _1Bean get_$1() {
                return _$1;
            }

            /**
             * Affects only group one; the six group fields are independent and no setter touches
             * another.
             */
            public void set_$1(_1Bean _$1) {
                this._$1 = _$1;
            }

            /**
             * Null when key "2" was absent. The result type differs from get_$1, so the two cannot
             * share a variable without a common supertype.
             */
            public _2Bean get_$2() {
                return _$2;
            }

            public void set_$2(_2Bean _$2) {
                this._$2 = _$2;
            }

            public _3Bean get_$3() {
                return _$3;
            }

            public void set_$3(_3Bean _$3) {
                this._$3 = _$3;
            }

            public _4Bean get_$4() {
                return _$4;
            }

            public void set_$4(_4Bean _$4) {
                this._$4 = _$4;
            }

            public _5Bean get_$5() {
                return _$5;
            }

            public void set_$5(_5Bean _$5) {
                this._$5 = _$5;
            }

            /**
             * Null when key "6" was absent; the same null check as the other five getters applies.
             */
            public _6Bean get_$6() {
                return _$6;
            }

            public void set_$6(_6Bean _$6) {
                this._$6 = _$6;
            }

            public static class _1Bean {
                private String name;
                /**
                 * A JSON value that Gson cannot read as an int makes it throw for the whole
                 * response, not just this field; an absent key leaves 0.
                 */
                private int catagory;
                /**
                 * Kept as a String, so comparing ids needs equals rather than ==.
                 */
                private String sug_id;
                private String sug_pic;
                /**
                 * Items appear in JSON array order; null when the group has no "games" key.
                 */
                private List<GamesBean> games;

                public String getName() {
                    return this.name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCatagory() {
                    return this.catagory;
                }

                public void setCatagory(int catagory) {
                    this.catagory = catagory;
                }

                public String getSug_id() {
                    return this.sug_id;
                }

                public void setSug_id(String sug_id) {
                    this.sug_id = sug_id;
                }

                public String getSug_pic() {
                    return this.sug_pic;
                }

                public void setSug_pic(String sug_pic) {
                    this.sug_pic = sug_pic;
                }

                /**
                 * Returns the live list or null; it is not copied, and no empty list is
                 * substituted.
                 */
                public List<GamesBean> getGames() {
                    return this.games;
                }

                public void setGames(List<GamesBean> games) {
                    this.games = games;
                }

                /**
                 * One game entry with ten fields. The other five item classes have the same
                 * layout, but Java treats them as unrelated types, so a List<GamesBean> cannot be
                 * passed to another group's setGames. Shared handling must copy the fields across
                 * or deal with each type separately.
                 */
                public static class GamesBean {
                    private String game_id;
                    private String game_title;
                    private String game_icon;
                    /**
                     * An int, so an absent key and a JSON 0 both read back as 0.
                     */
                    private int game_minsdk;
                    private String game_feature;
                    private String game_info;
                    /**
                     * Stored as raw text; nothing in this class checks that it parses as a URL.
                     */
                    private String game_download_url;
                    private String game_pkgname;
                    private String game_version;
                    /**
                     * An int count; absent and zero are indistinguishable once parsed.
                     */
                    private int plugin_count;

                    public String getGame_id() {
                        return this.game_id;
                    }

                    public void setGame_id(String game_id) {
                        this.game_id = game_id;
                    }

                    public String getGame_title() {
                        return this.game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGame_icon() {
                        return this.game_icon;
                    }

                    public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                    }

                    /**
                     * Returns 0 when the key was absent. A check of the form minsdk <= level
                     * therefore passes for any entry missing the key, since for example 0 <= 21
                     * holds.
                     */
                    public int getGame_minsdk() {
                        return this.game_minsdk;
                    }

                    public void setGame_minsdk(int game_minsdk) {
                        this.game_minsdk = game_minsdk;
                    }

                    public String getGame_feature() {
                        return this.game_feature;
                    }

                    public void setGame_feature(String game_feature) {
                        this.game_feature = game_feature;
                    }

                    public String getGame_info() {
                        return this.game_info;
                    }

                    public void setGame_info(String game_info) {
                        this.game_info = game_info;
                    }

                    /**
                     * Returns the string exactly as parsed, or null; any opening or downloading
                     * happens elsewhere.
                     */
                    public String getGame_download_url() {
                        return this.game_download_url;
                    }

                    public void setGame_download_url(String game_download_url) {
                        this.game_download_url = game_download_url;
                    }

                    public String getGame_pkgname() {
                        return this.game_pkgname;
                    }

                    public void setGame_pkgname(String game_pkgname) {
                        this.game_pkgname = game_pkgname;
                    }

                    /**
                     * Returns a String, so ordering versions needs parsing first. Plain compareTo
                     * puts "10" before "9" because the first characters, '1' and '9', are compared
                     * first.
                     */
                    public String getGame_version() {
                        return this.game_version;
                    }

                    public void setGame_version(String game_version) {
                        this.game_version = game_version;
                    }

                    /**
                     * Reads back whatever int was parsed; no bounds are enforced, so a negative
                     * value in the JSON is kept as-is.
                     */
                    public int getPlugin_count() {
                        return this.plugin_count;
                    }

                    public void setPlugin_count(int plugin_count) {
                        this.plugin_count = plugin_count;
                    }
                }
            }

            /**
             * Group "2". It has the same fields as _1Bean but is a separate class, so a new field
             * that every group should carry must be added to all six group classes and all six
             * item classes.
             */
            public static class _2Bean {
                private String name;
                private int catagory;
                private String sug_id;
                private String sug_pic;
                /**
                 * Typed to GamesBeanXXX, the item class nested just below.
                 */
                private List<GamesBeanXXX> games;

                public String getName() {
                    return this.name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCatagory() {
                    return this.catagory;
                }

                public void setCatagory(int catagory) {
                    this.catagory = catagory;
                }

                public String getSug_id() {
                    return this.sug_id;
                }

                public void setSug_id(String sug_id) {
                    this.sug_id = sug_id;
                }

                public String getSug_pic() {
                    return this.sug_pic;
                }

                public void setSug_pic(String sug_pic) {
                    this.sug_pic = sug_pic;
                }

                /**
                 * Returns the live list of GamesBeanXXX or null; changes made through it alter
                 * this group.
                 */
                public List<GamesBeanXXX> getGames() {
                    return this.games;
                }

                public void setGames(List<GamesBeanXXX> games) {
                    this.games = games;
                }

                /**
                 * Item class for group "2". Its ten fields match GamesBean name for name, and Gson
                 * fills them the same way.
                 */
                public static class GamesBeanXXX {
                    private String game_id;
                    private String game_title;
                    private String game_icon;
                    private int game_minsdk;
                    private String game_feature;
                    private String game_info;
                    private String game_download_url;
                    private String game_pkgname;
                    private String game_version;
                    private int plugin_count;

                    public String getGame_id() {
                        return this.game_id;
                    }

                    public void setGame_id(String game_id) {
                        this.game_id = game_id;
                    }

                    public String getGame_title() {
                        return this.game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGame_icon() {
                        return this.game_icon;
                    }

                    public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                    }

                    /**
                     * As in the other item classes, 0 comes back both for a missing key and for an
                     * explicit 0.
                     */
                    public int getGame_minsdk() {
                        return this.game_minsdk;
                    }

                    public void setGame_minsdk(int game_minsdk) {
                        this.game_minsdk = game_minsdk;
                    }

                    public String getGame_feature() {
                        return this.game_feature;
                    }

                    public void setGame_feature(String game_feature) {
                        this.game_feature = game_feature;
                    }

                    public String getGame_info() {
                        return this.game_info;
                    }

                    public void setGame_info(String game_info) {
                        this.game_info = game_info;
                    }

                    public String getGame_download_url() {
                        return this.game_download_url;
                    }

                    public void setGame_download_url(String game_download_url) {
                        this.game_download_url = game_download_url;
                    }

                    public String getGame_pkgname() {
                        return this.game_pkgname;
                    }

                    public void setGame_pkgname(String game_pkgname) {
                        this.game_pkgname = game_pkgname;
                    }

                    public String getGame_version() {
                        return this.game_version;
                    }

                    public void setGame_version(String game_version) {
                        this.game_version = game_version;
                    }

                    public int getPlugin_count() {
                        return this.plugin_count;
                    }

                    public void setPlugin_count(int plugin_count) {
                        this.plugin_count = plugin_count;
                    }
                }
            }

            /**
             * Group "3". Apart from the item type of games, it is laid out like _1Bean and filled
             * the same way.
             */
            public static class _3Bean {
                private String name;
                private int catagory;
                private String sug_id;
                private String sug_pic;
                /**
                 * Typed to GamesBeanXXXX, the item class nested below.
                 */
                private List<GamesBeanXXXX> games;

                public String getName() {
                    return this.name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCatagory() {
                    return this.catagory;
                }

                public void setCatagory(int catagory) {
                    this.catagory = catagory;
                }

                public String getSug_id() {
                    return this.sug_id;
                }

                public void setSug_id(String sug_id) {
                    this.sug_id = sug_id;
                }

                public String getSug_pic() {
                    return this.sug_pic;
                }

                public void setSug_pic(String sug_pic) {
                    this.sug_pic = sug_pic;
                }

                public List<GamesBeanXXXX> getGames() {
                    return this.games;
                }

                public void setGames(List<GamesBeanXXXX> games) {
                    this.games = games;
                }

                /**
                 * Item class for group "3", with the same ten keys read from each entry of that
                 * group's games array.
                 */
                public static class GamesBeanXXXX {
                    private String game_id;
                    private String game_title;
                    private String game_icon;
                    private int game_minsdk;
                    private String game_feature;
                    private String game_info;
                    private String game_download_url;
                    private String game_pkgname;
                    private String game_version;
                    private int plugin_count;

                    public String getGame_id() {
                        return this.game_id;
                    }

                    public void setGame_id(String game_id) {
                        this.game_id = game_id;
                    }

                    public String getGame_title() {
                        return this.game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGame_icon() {
                        return this.game_icon;
                    }

                    public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                    }

                    /**
                     * An int, so a decimal like 21.5 in the JSON cannot be stored here and makes
                     * Gson fail the parse.
                     */
                    public int getGame_minsdk() {
                        return this.game_minsdk;
                    }

                    public void setGame_minsdk(int game_minsdk) {
                        this.game_minsdk = game_minsdk;
                    }

                    public String getGame_feature() {
                        return this.game_feature;
                    }

                    public void setGame_feature(String game_feature) {
                        this.game_feature = game_feature;
                    }

                    public String getGame_info() {
                        return this.game_info;
                    }

                    public void setGame_info(String game_info) {
                        this.game_info = game_info;
                    }

                    public String getGame_download_url() {
                        return this.game_download_url;
                    }

                    public void setGame_download_url(String game_download_url) {
                        this.game_download_url = game_download_url;
                    }

                    public String getGame_pkgname() {
                        return this.game_pkgname;
                    }

                    public void setGame_pkgname(String game_pkgname) {
                        this.game_pkgname = game_pkgname;
                    }

                    public String getGame_version() {
                        return this.game_version;
                    }

                    public void setGame_version(String game_version) {
                        this.game_version = game_version;
                    }

                    public int getPlugin_count() {
                        return this.plugin_count;
                    }

                    public void setPlugin_count(int plugin_count) {
                        this.plugin_count = plugin_count;
                    }
                }
            }

            /**
             * Group "4". Its item class is GamesBeanXX, despite the group number.
             */
            public static class _4Bean {
                private String name;
                private int catagory;
                private String sug_id;
                private String sug_pic;
                /**
                 * Typed to GamesBeanXX, declared inside this class.
                 */
                private List<GamesBeanXX> games;

                public String getName() {
                    return this.name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCatagory() {
                    return this.catagory;
                }

                public void setCatagory(int catagory) {
                    this.catagory = catagory;
                }

                public String getSug_id() {
                    return this.sug_id;
                }

                public void setSug_id(String sug_id) {
                    this.sug_id = sug_id;
                }

                public String getSug_pic() {
                    return this.sug_pic;
                }

                public void setSug_pic(String sug_pic) {
                    this.sug_pic = sug_pic;
                }

                public List<GamesBeanXX> getGames() {
                    return this.games;
                }

                public void setGames(List<GamesBeanXX> games) {
                    this.games = games;
                }

                /**
                 * Item class for group "4". A JSON key not among its ten field names is ignored
                 * when parsing.
                 */
                public static class GamesBeanXX {
                    private String game_id;
                    private String game_title;
                    private String game_icon;
                    private int game_minsdk;
                    private String game_feature;
                    private String game_info;
                    private String game_download_url;
                    private String game_pkgname;
                    private String game_version;
                    private int plugin_count;

                    public String getGame_id() {
                        return this.game_id;
                    }

                    public void setGame_id(String game_id) {
                        this.game_id = game_id;
                    }

                    public String getGame_title() {
                        return this.game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGame_icon() {
                        return this.game_icon;
                    }

                    public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                    }

                    public int getGame_minsdk() {
                        return this.game_minsdk;
                    }

                    public void setGame_minsdk(int game_minsdk) {
                        this.game_minsdk = game_minsdk;
                    }

                    public String getGame_feature() {
                        return this.game_feature;
                    }

                    public void setGame_feature(String game_feature) {
                        this.game_feature = game_feature;
                    }

                    public String getGame_info() {
                        return this.game_info;
                    }

                    public void setGame_info(String game_info) {
                        this.game_info = game_info;
                    }

                    public String getGame_download_url() {
                        return this.game_download_url;
                    }

                    public void setGame_download_url(String game_download_url) {
                        this.game_download_url = game_download_url;
                    }

                    /**
                     * Returns the package name text exactly as parsed, or null; it is not checked
                     * against any installed package here.
                     */
                    public String getGame_pkgname() {
                        return this.game_pkgname;
                    }

                    public void setGame_pkgname(String game_pkgname) {
                        this.game_pkgname = game_pkgname;
                    }

                    public String getGame_version() {
                        return this.game_version;
                    }

                    public void setGame_version(String game_version) {
                        this.game_version = game_version;
                    }

                    public int getPlugin_count() {
                        return this.plugin_count;
                    }

                    public void setPlugin_count(int plugin_count) {
                        this.plugin_count = plugin_count;
                    }
                }
            }

            /**
             * Group "5". Its item class is GamesBeanXXXXX, and it is filled the same way as the
             * other groups.
             */
            public static class _5Bean {
                private String name;
                private int catagory;
                private String sug_id;
                private String sug_pic;
                /**
                 * Typed to GamesBeanXXXXX, nested below.
                 */
                private List<GamesBeanXXXXX> games;

                public String getName() {
                    return this.name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCatagory() {
                    return this.catagory;
                }

                public void setCatagory(int catagory) {
                    this.catagory = catagory;
                }

                public String getSug_id() {
                    return this.sug_id;
                }

                public void setSug_id(String sug_id) {
                    this.sug_id = sug_id;
                }

                public String getSug_pic() {
                    return this.sug_pic;
                }

                public void setSug_pic(String sug_pic) {
                    this.sug_pic = sug_pic;
                }

                public List<GamesBeanXXXXX> getGames() {
                    return this.games;
                }

                public void setGames(List<GamesBeanXXXXX> games) {
                    this.games = games;
                }

                /**
                 * Item class for group "5", with the same ten fields as every other item class in
                 * this file.
                 */
                public static class GamesBeanXXXXX {
                    private String game_id;
                    private String game_title;
                    private String game_icon;
                    private int game_minsdk;
                    private String game_feature;
                    private String game_info;
                    private String game_download_url;
                    private String game_pkgname;
                    private String game_version;
                    private int plugin_count;

                    public String getGame_id() {
                        return this.game_id;
                    }

                    public void setGame_id(String game_id) {
                        this.game_id = game_id;
                    }

                    public String getGame_title() {
                        return this.game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGame_icon() {
                        return this.game_icon;
                    }

                    public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                    }

                    public int getGame_minsdk() {
                        return this.game_minsdk;
                    }

                    public void setGame_minsdk(int game_minsdk) {
                        this.game_minsdk = game_minsdk;
                    }

                    public String getGame_feature() {
                        return this.game_feature;
                    }

                    public void setGame_feature(String game_feature) {
                        this.game_feature = game_feature;
                    }

                    public String getGame_info() {
                        return this.game_info;
                    }

                    public void setGame_info(String game_info) {
                        this.game_info = game_info;
                    }

                    /**
                     * Returns the stored string unchanged; an empty string and null are different
                     * results.
                     */
                    public String getGame_download_url() {
                        return this.game_download_url;
                    }

                    public void setGame_download_url(String game_download_url) {
                        this.game_download_url = game_download_url;
                    }

                    public String getGame_pkgname() {
                        return this.game_pkgname;
                    }

                    public void setGame_pkgname(String game_pkgname) {
                        this.game_pkgname = game_pkgname;
                    }

                    public String getGame_version() {
                        return this.game_version;
                    }

                    public void setGame_version(String game_version) {
                        this.game_version = game_version;
                    }

                    public int getPlugin_count() {
                        return this.plugin_count;
                    }

                    public void setPlugin_count(int plugin_count) {
                        this.plugin_count = plugin_count;
                    }
                }
            }

            /**
             * Group "6", the last of the six keyed groups; its item class is GamesBeanX.
             */
            public static class _6Bean {
                private String name;
                private int catagory;
                private String sug_id;
                private String sug_pic;
                /**
                 * Typed to GamesBeanX, nested below.
                 */
                private List<GamesBeanX> games;

                public String getName() {
                    return this.name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCatagory() {
                    return this.catagory;
                }

                public void setCatagory(int catagory) {
                    this.catagory = catagory;
                }

                public String getSug_id() {
                    return this.sug_id;
                }

                public void setSug_id(String sug_id) {
                    this.sug_id = sug_id;
                }

                public String getSug_pic() {
                    return this.sug_pic;
                }

                public void setSug_pic(String sug_pic) {
                    this.sug_pic = sug_pic;
                }

                public List<GamesBeanX> getGames() {
                    return this.games;
                }

                public void setGames(List<GamesBeanX> games) {
                    this.games = games;
                }

                /**
                 * Item class for group "6". Its setters change only this object and never the
                 * parent group's list.
                 */
                public static class GamesBeanX {
                    private String game_id;
                    private String game_title;
                    private String game_icon;
                    private int game_minsdk;
                    private String game_feature;
                    private String game_info;
                    private String game_download_url;
                    private String game_pkgname;
                    private String game_version;
                    private int plugin_count;

                    public String getGame_id() {
                        return this.game_id;
                    }

                    public void setGame_id(String game_id) {
                        this.game_id = game_id;
                    }

                    public String getGame_title() {
                        return this.game_title;
                    }

                    public void setGame_title(String game_title) {
                        this.game_title = game_title;
                    }

                    public String getGame_icon() {
                        return this.game_icon;
                    }

                    public void setGame_icon(String game_icon) {
                        this.game_icon = game_icon;
                    }

                    public int getGame_minsdk() {
                        return this.game_minsdk;
                    }

                    public void setGame_minsdk(int game_minsdk) {
                        this.game_minsdk = game_minsdk;
                    }

                    public String getGame_feature() {
                        return this.game_feature;
                    }

                    public void setGame_feature(String game_feature) {
                        this.game_feature = game_feature;
                    }

                    public String getGame_info() {
                        return this.game_info;
                    }

                    public void setGame_info(String game_info) {
                        this.game_info = game_info;
                    }

                    public String getGame_download_url() {
                        return this.game_download_url;
                    }

                    public void setGame_download_url(String game_download_url) {
                        this.game_download_url = game_download_url;
                    }

                    public String getGame_pkgname() {
                        return this.game_pkgname;
                    }

                    public void setGame_pkgname(String game_pkgname) {
                        this.game_pkgname = game_pkgname;
                    }

                    public String getGame_version() {
                        return this.game_version;
                    }

                    public void setGame_version(String game_version) {
                        this.game_version = game_version;
                    }

                    /**
                     * Returns the parsed count, or 0 when the key was missing.
                     */
                    public int getPlugin_count() {
                        return this.plugin_count;
                    }

                    public void setPlugin_count(int plugin_count) {
                        this.plugin_count = plugin_count;
                    }
                }
            }
        }

        /**
         * A banner entry pairs a game_id with a picture URL. Nothing in this class links the id to
         * an entry under games, so finding the matching game means searching the group lists for
         * an equal game_id.
         */
        public static class BannerBean {
            private String game_id;
            /**
             * Image address, stored as parsed text and never validated here.
             */
            private String pic_url;

            public String getGame_id() {
                return this.game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getPic_url() {
                return this.pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }
        }

        /**
         * A daily entry: the banner layout plus game_title. Gson matches keys by name, so the
         * order in which the fields are declared does not affect parsing.
         */
        public static class DailyBean {
            private String game_id;
            /**
             * Filled from "game_title"; null when a daily entry omits it, even if game_id and
             * pic_url are present.
             */
            private String game_title;
            private String pic_url;

            public String getGame_id() {
                return this.game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getPic_url() {
                return this.pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            /**
             * Returns null when the entry had no title, so display code needs a fallback.
             */
            public String getGame_title() {
                return game_title;
            }

            public void setGame_title(String game_title) {
                this.game_title = game_title;
            }
        }
    }
}

/*
 * Holds one suggested game, with its category, id, picture value, title and plugin count, through
 * plain getters and setters with no checks.
 */
package com.box.assistant.bean;

public class SuggestsBean {

    private String game_catagory_int;
    private String game_id;
    private String pic_url;
    private String game_title;
    private int plugin_count;

    public String getGame_catagory_int() {
        return game_catagory_int;
    }

    public void setGame_catagory_int(String game_catagory_int) {
        this.game_catagory_int = game_catagory_int;
    }

    public int getPlugin_count() {
        return plugin_count;
    }

    public void setPlugin_count(int plugin_count) {
        this.plugin_count = plugin_count;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }


    /**
     * Covers all five fields, starting with game_id.
     */
    @Override
    public String toString() {
        return "SuggestsBean{" +
                "game_id='" + game_id + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", game_title='" + game_title + '\'' +
                ", game_catagory_int='" + game_catagory_int + '\'' +
                ", plugin_count=" + plugin_count +
                '}';
    }
}

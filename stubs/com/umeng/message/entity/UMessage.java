package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for UMeng push's UMessage (the SDK is not served here): one push message, read from its JSON
 * (top level: msg_id, message_id, task_id, display_type, alias, random_min, body{...}, extra{...}).
 */
public class UMessage {

    public String msg_id;
    public String message_id;
    public String task_id;
    public String display_type;
    public String alias;
    public String ticker;
    public String title;
    public String text;
    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;
    public boolean screen_on;
    public String after_open;
    public String custom;
    public String url;
    public String sound;
    public String img;
    public String icon;
    public String activity;
    public String recall;
    public String bar_image;
    public String expand_image;
    public boolean isAction;
    public String pulled_service;
    public String pulled_package;
    public String pulledWho;
    public int builder_id;
    public Map<String, String> extra;
    public String largeIcon;
    public long random_min;
    public boolean clickOrDismiss;

    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        msg_id = json.optString("msg_id");
        message_id = json.optString("message_id");
        task_id = json.optString("task_id");
        display_type = json.optString("display_type");
        alias = json.optString("alias");
        random_min = json.optLong("random_min");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        play_sound = body.optBoolean("play_sound", true);
        screen_on = body.optBoolean("screen_on", false);
        after_open = body.optString("after_open");
        custom = body.optString("custom");
        url = body.optString("url");
        sound = body.optString("sound");
        img = body.optString("img");
        icon = body.optString("icon");
        largeIcon = body.optString("largeIcon");
        activity = body.optString("activity");
        recall = body.optString("recall");
        bar_image = body.optString("bar_image");
        expand_image = body.optString("expand_image");
        builder_id = body.optInt("builder_id");
        pulled_service = body.optString("pulled_service");
        pulled_package = body.optString("pulled_package");
        pulledWho = body.optString("pulledWho");
        isAction = body.optBoolean("isAction");
        clickOrDismiss = body.optBoolean("clickOrDismiss");
        extra = new HashMap<>();
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}

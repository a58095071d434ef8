/*
 * Holds one push message as a flat, serializable set of public fields, filled either by copying
 * from a UMessage in setUMessage or by reading a JSON payload in parseJson. setUMessage copies
 * every field it lists, keeps the raw payload text and stamps the local capture time. parseJson
 * sets only a subset and leaves the other fields, including timestamp, as they were. equals and
 * hashCode cover every field, including raw and timestamp, so two copies of one message captured
 * in different seconds compare unequal.
 */
package com.box.assistant.entity;

import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class UMentity implements Serializable {
    public String msg_id;
    public String message_id;
    public String task_id;
    public String display_type;
    public String alias;
    public String ticker;
    public String title;
    public String text;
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
    public String pulled_service;
    public String pulled_package;
    public String pulledWho;
    public String largeIcon;
    /**
     * Local capture time in the pattern yyyy.MM.dd HH:mm:ss when set by setUMessage; parseJson
     * never sets it, and setTimestamp can overwrite it with any string.
     */
    public String timestamp;

    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;
    public boolean screen_on;
    public boolean isAction;
    public boolean clickOrDismiss;
    public int builder_id;
    /**
     * Declared long, but parseJson fills it through optInt, so a missing or non-numeric JSON value
     * arrives as 0.
     */
    public long random_min;
    /**
     * Stays null until a source provides it; setUMessage shares the UMessage's map reference, and
     * parseJson replaces it with a new HashMap only when the payload has an "extra" object.
     */
    public Map<String, String> extra;
    /**
     * Set only by setUMessage; it takes part in equals and hashCode but toString leaves it out.
     */
    private String raw;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a UMentity, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        UMentity that = (UMentity) o;
        // Primitives are compared with == and references with Objects.equals, so two null fields
        // count as equal.
        return that.play_vibrate == play_vibrate &&
                that.play_lights == play_lights &&
                that.play_sound == play_sound &&
                that.screen_on == screen_on &&
                isAction == that.isAction &&
                that.builder_id == builder_id &&
                that.random_min == random_min &&
                that.clickOrDismiss == clickOrDismiss &&
                Objects.equals(msg_id, that.msg_id) &&
                Objects.equals(message_id, that.message_id) &&
                Objects.equals(task_id, that.task_id) &&
                Objects.equals(display_type, that.display_type) &&
                Objects.equals(alias, that.alias) &&
                Objects.equals(ticker, that.ticker) &&
                Objects.equals(title, that.title) &&
                Objects.equals(text, that.text) &&
                Objects.equals(after_open, that.after_open) &&
                Objects.equals(custom, that.custom) &&
                Objects.equals(url, that.url) &&
                Objects.equals(sound, that.sound) &&
                Objects.equals(img, that.img) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(activity, that.activity) &&
                Objects.equals(recall, that.recall) &&
                Objects.equals(bar_image, that.bar_image) &&
                Objects.equals(expand_image, that.expand_image) &&
                Objects.equals(pulled_service, that.pulled_service) &&
                Objects.equals(pulled_package, that.pulled_package) &&
                Objects.equals(pulledWho, that.pulledWho) &&
                Objects.equals(extra, that.extra) &&
                Objects.equals(raw, that.raw) &&
                Objects.equals(largeIcon, that.largeIcon) &&
                Objects.equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, which keeps the equals/hashCode contract; a
        // field added to one must be added to the other.
        return Objects.hash(msg_id, message_id, task_id, display_type, alias, ticker, title, text, play_vibrate,
                play_lights, play_sound, screen_on, after_open, custom, url, sound, img, icon, activity, recall,
                bar_image, expand_image, isAction, pulled_service, pulled_package, pulledWho, builder_id, extra, raw, largeIcon
                , random_min, clickOrDismiss, timestamp);
    }

    /**
     * Leaves every field at its default: strings and extra null, booleans false, numbers 0.
     */
    public UMentity() {
    }

    /**
     * Needs a non-null uMessage; it copies fields one by one, then overwrites timestamp with the
     * current local time.
     */
    public void setUMessage(UMessage uMessage) {
        this.msg_id = uMessage.msg_id;
        this.message_id = uMessage.message_id;
        this.task_id = uMessage.task_id;
        this.display_type = uMessage.display_type;
        this.alias = uMessage.alias;
        this.ticker = uMessage.ticker;
        this.title = uMessage.title;
        this.text = uMessage.text;
        this.play_vibrate = uMessage.play_vibrate;
        this.play_lights = uMessage.play_lights;
        this.play_sound = uMessage.play_sound;
        this.screen_on = uMessage.screen_on;
        this.after_open = uMessage.after_open;
        this.custom = uMessage.custom;
        this.url = uMessage.url;
        this.sound = uMessage.sound;
        this.img = uMessage.img;
        this.icon = uMessage.icon;
        this.activity = uMessage.activity;
        this.recall = uMessage.recall;
        this.bar_image = uMessage.bar_image;
        this.expand_image = uMessage.expand_image;
        this.isAction = uMessage.isAction;
        this.pulled_service = uMessage.pulled_service;
        this.pulled_package = uMessage.pulled_package;
        this.pulledWho = uMessage.pulledWho;
        this.builder_id = uMessage.builder_id;
        // The map reference is assigned, not copied, so later changes to uMessage.extra show up
        // here too.
        this.extra = uMessage.extra;
        // Stores the text form of the raw object returned by getRaw.
        this.raw = uMessage.getRaw().toString();
        this.largeIcon = uMessage.largeIcon;
        this.random_min = uMessage.random_min;
        this.clickOrDismiss = uMessage.clickOrDismiss;

        Date nowDate = new Date();
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared across
        // threads; it uses the default locale and time zone, so the text follows device settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        this.timestamp = dateFormat.format(nowDate);
    }

    @Override
    public String toString() {
        // Lists every field except raw and timestamp.
        return "UMentity{" +
                "msg_id='" + msg_id + '\'' +
                ", message_id='" + message_id + '\'' +
                ", task_id='" + task_id + '\'' +
                ", display_type='" + display_type + '\'' +
                ", alias='" + alias + '\'' +
                ", ticker='" + ticker + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", play_vibrate=" + play_vibrate +
                ", play_lights=" + play_lights +
                ", play_sound=" + play_sound +
                ", screen_on=" + screen_on +
                ", after_open='" + after_open + '\'' +
                ", custom='" + custom + '\'' +
                ", url='" + url + '\'' +
                ", sound='" + sound + '\'' +
                ", img='" + img + '\'' +
                ", icon='" + icon + '\'' +
                ", activity='" + activity + '\'' +
                ", recall='" + recall + '\'' +
                ", bar_image='" + bar_image + '\'' +
                ", expand_image='" + expand_image + '\'' +
                ", isAction=" + isAction +
                ", pulled_service='" + pulled_service + '\'' +
                ", pulled_package='" + pulled_package + '\'' +
                ", pulledWho='" + pulledWho + '\'' +
                ", builder_id=" + builder_id +
                ", extra=" + extra +
                ", largeIcon='" + largeIcon + '\'' +
                ", random_min=" +        random_min +
                ", clickOrDismiss=" +        clickOrDismiss +
                '}';
    }

    /**
     * Missing string keys become "" through optString, missing booleans become false and
     * random_min becomes 0; fields this method does not read keep their earlier values.
     */
    public void parseJson(JSONObject jsonObject) {
        display_type = jsonObject.optString("display_type");

        JSONObject extraJSON = jsonObject.optJSONObject("extra");
        // If "extra" is absent or not an object, the existing extra map is kept unchanged.
        if (null != extraJSON) {
            Iterator<String> keys = extraJSON.keys();
            if (null != keys) {
                extra = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores non-string values in text form, so a number 5 becomes "5".
                    String value = extraJSON.optString(key);
                    extra.put(key, value);
                }
                Log.d("-->>UM", extra.toString());
            }
        }
        this.msg_id = jsonObject.optString("msg_id");
        // The fields from here on come from the nested "body" object, so the payload must contain
        // one.
        JSONObject bodyJSON = jsonObject.optJSONObject("body");
        this.after_open = bodyJSON.optString("after_open");

        this.play_lights = bodyJSON.optBoolean("play_lights");
        this.ticker = bodyJSON.optString("ticker");
        this.play_vibrate = bodyJSON.optBoolean("play_vibrate");
        this.custom = bodyJSON.optString("custom");
        this.text = bodyJSON.optString("text");
        this.title = bodyJSON.optString("title");
        this.play_sound = bodyJSON.optBoolean("play_sound");
        this.activity = bodyJSON.optString("activity");
        this.random_min = bodyJSON.optInt("random_min");
    }
}

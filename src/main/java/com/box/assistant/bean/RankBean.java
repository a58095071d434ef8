/*
 * Describes one ranked game entry and can be sent between Android components as a Parcelable. It
 * is built either empty and filled through setters, or with all five values at once. Parcelling
 * carries only the four strings, written and read back in one fixed order, so the nested App_info
 * is not part of the parcel and comes back null.
 */
package com.box.assistant.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RankBean implements Parcelable {
    private String app_title;
    private App_info app_info;
    private String game_id;
    private String game_pkgname;
    private String minsdk;

    public RankBean() {
    }

    public RankBean(String app_title, App_info app_info, String game_id, String game_pkgname, String minsdk) {
        this.app_title = app_title;
        this.app_info = app_info;
        this.game_id = game_id;
        this.game_pkgname = game_pkgname;
        this.minsdk = minsdk;
    }


    /**
     * Must read in the same order that writeToParcel writes: title, game id, package name, minsdk.
     * Swapping any two would put values into the wrong fields without any error.
     */
    protected RankBean(Parcel in) {
        app_title = in.readString();
        game_id = in.readString();
        game_pkgname = in.readString();
        minsdk = in.readString();
    }

    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel in) {
            return new RankBean(in);
        }

        @Override
        public RankBean[] newArray(int size) {
            return new RankBean[size];
        }
    };

    public String getAppTitle() {
        return app_title;
    }

    public void setAppTitle(String app_title) {
        this.app_title = app_title;
    }

    public App_info getAppInfo() {
        return app_info;
    }

    public void setAppInfo(App_info app_info) {
        this.app_info = app_info;
    }

    /**
     * getAppId and getGameId both return game_id, and setAppId is the only setter for it.
     */
    public String getAppId() {
        return game_id;
    }

    public void setAppId(String game_id) {
        this.game_id = game_id;
    }

    public String getPkgName() {
        return game_pkgname;
    }

    public void setPkgName(String game_pkgname) {
        this.game_pkgname = game_pkgname;
    }

    public String getGameId() {
        return game_id;
    }

    public String getMinsdk() {
        return minsdk;
    }

    public void setMinsdk(String minsdk) {
        this.minsdk = minsdk;
    }

    @Override
    public String toString() {
        return "RankBean{" +
                "app_title='" + app_title + '\'' +
                ", app_info=" + app_info +
                ", app_id='" + game_id + '\'' +
                ", pkgname='" + game_pkgname + '\'' +
                ", minsdk='" + minsdk + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app_title);
        dest.writeString(game_id);
        dest.writeString(game_pkgname);
        dest.writeString(minsdk);
    }
}

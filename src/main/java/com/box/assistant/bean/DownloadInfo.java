package com.box.assistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download part of an App_info: the links, game id, icon and versions of one app. Parcelable,
 * because screens hand it on as the "downloadInfo" extra.
 */
public class DownloadInfo implements Parcelable {
    private String direct_downloadUrl;
    private String downloadUrl;
    private String gameId;
    private String iconUrl;
    private String verCode;
    private String ggVerCode;
    private String verName;

    public String getDirect_downloadUrl() {
        return direct_downloadUrl;
    }

    public void setDirect_downloadUrl(String direct_downloadUrl) {
        this.direct_downloadUrl = direct_downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getGgVerCode() {
        return ggVerCode;
    }

    public String getVerName() {
        return verName;
    }

    public DownloadInfo() {
    }

    protected DownloadInfo(Parcel in) {
        direct_downloadUrl = in.readString();
        downloadUrl = in.readString();
        gameId = in.readString();
        iconUrl = in.readString();
        verCode = in.readString();
        ggVerCode = in.readString();
        verName = in.readString();
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(direct_downloadUrl);
        dest.writeString(downloadUrl);
        dest.writeString(gameId);
        dest.writeString(iconUrl);
        dest.writeString(verCode);
        dest.writeString(ggVerCode);
        dest.writeString(verName);
    }
}

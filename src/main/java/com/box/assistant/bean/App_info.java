/*
 * Parcelable app record with titles, a description, icon and download URLs, a DownloadInfo and a
 * GameFile. writeToParcel and the Parcel constructor must keep the same field order, because
 * Parcel values are read back by position. CREATOR rebuilds instances through that constructor.
 * @Keep keeps the class from being removed or renamed by code shrinking.
 */
package com.box.assistant.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class App_info implements Parcelable {
    private String subTitle;
    private String description;
    private String title;
    private String iconUrl;
    private String downloadUrl;

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Returns its argument, so a caller can store and use the value in one expression.
     */
    public DownloadInfo setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        return downloadInfo;
    }

    private DownloadInfo downloadInfo;

    public App_info() {
    }

    public App_info(String subTitle, String description, String title, String iconUrl, String downloadUrl, DownloadInfo downloadInfo) {
        this.subTitle = subTitle;
        this.description = description;
        this.title = title;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.downloadInfo = downloadInfo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public GameFile getGameFile() {
        return gameFile;
    }

    public void setGameFile(GameFile gameFile) {
        this.gameFile = gameFile;
    }

    @Override
    public String toString() {
        return "App_info{" +
                "subTitle='" + subTitle + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadInfo=" + downloadInfo +
                ", gameFile=" + gameFile +
                '}';
    }

    protected App_info(Parcel in) {
        subTitle = in.readString();
        description = in.readString();
        title = in.readString();
        iconUrl = in.readString();
        downloadUrl = in.readString();
        // readParcelable is given GameFile's class loader so the nested Parcelable's class can be
        // found when reading.
        gameFile = in.readParcelable(GameFile.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR when turning a Parcel back into
     * an App_info.
     */
    public static final Parcelable.Creator<App_info> CREATOR = new Parcelable.Creator<App_info>() {
        @Override
        public App_info createFromParcel(Parcel in) {
            return new App_info(in);
        }

        @Override
        public App_info[] newArray(int size) {
            return new App_info[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes subTitle, description, title, iconUrl, downloadUrl and then gameFile, matching
        // the read order in App_info(Parcel).
        dest.writeString(subTitle);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeParcelable(gameFile, flags);
    }
    /**
     * Declared last, but still part of the parcel through the final write and read.
     */
    private GameFile gameFile;
}

package com.box.assistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the GAME_FILE table, mapped by GameFileDao: one game download, keyed by package name.
 * Download status: 1 downloading, 2 paused, 3 downloaded, 4 download confirmed, 8 installing,
 * 9 installed.
 */
public class GameFile implements Parcelable {

    private Long id;
    private Long downloadId;
    private String pkgName;
    private Float progress;
    private Integer downloadStatus;
    private String progressPercent;
    private String filePath;
    private String gameID;
    private String subTitle;
    private String description;
    private String title;
    private String iconUrl;
    private String downloadUrl;
    private String direct_downloadUrl;
    private String version;
    private int minSdkVersion;
    private String game_type;

    public GameFile() {
    }

    public GameFile(Long id, Long downloadId, String pkgName, Float progress, Integer downloadStatus,
                    String progressPercent, String filePath, String gameID, String subTitle, String description,
                    String title, String iconUrl, String downloadUrl, String direct_downloadUrl, String version) {
        this(id, downloadId, pkgName, progress, downloadStatus, progressPercent, filePath, gameID, subTitle,
                description, title, iconUrl, downloadUrl, direct_downloadUrl, version, 0);
    }

    /**
     * The argument order is the column order GameFileDao.readEntity reads.
     */
    public GameFile(Long id, Long downloadId, String pkgName, Float progress, Integer downloadStatus,
                    String progressPercent, String filePath, String gameID, String subTitle, String description,
                    String title, String iconUrl, String downloadUrl, String direct_downloadUrl, String version,
                    int minSdkVersion) {
        this.id = id;
        this.downloadId = downloadId;
        this.pkgName = pkgName;
        this.progress = progress;
        this.downloadStatus = downloadStatus;
        this.progressPercent = progressPercent;
        this.filePath = filePath;
        this.gameID = gameID;
        this.subTitle = subTitle;
        this.description = description;
        this.title = title;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.direct_downloadUrl = direct_downloadUrl;
        this.version = version;
        this.minSdkVersion = minSdkVersion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(String progressPercent) {
        this.progressPercent = progressPercent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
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

    public String getDirect_downloadUrl() {
        return direct_downloadUrl;
    }

    public void setDirect_downloadUrl(String direct_downloadUrl) {
        this.direct_downloadUrl = direct_downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    @Override
    public String toString() {
        return "GameFile{" +
                "id=" + id +
                ", downloadId=" + downloadId +
                ", pkgName='" + pkgName + '\'' +
                ", progress=" + progress +
                ", downloadStatus=" + downloadStatus +
                ", progressPercent='" + progressPercent + '\'' +
                ", filePath='" + filePath + '\'' +
                ", gameID='" + gameID + '\'' +
                ", title='" + title + '\'' +
                ", version='" + version + '\'' +
                ", game_type='" + game_type + '\'' +
                '}';
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    protected GameFile(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        downloadId = (Long) in.readValue(Long.class.getClassLoader());
        pkgName = in.readString();
        progress = (Float) in.readValue(Float.class.getClassLoader());
        downloadStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        progressPercent = in.readString();
        filePath = in.readString();
        gameID = in.readString();
        subTitle = in.readString();
        description = in.readString();
        title = in.readString();
        iconUrl = in.readString();
        downloadUrl = in.readString();
        direct_downloadUrl = in.readString();
        version = in.readString();
        minSdkVersion = in.readInt();
        game_type = in.readString();
    }

    public static final Creator<GameFile> CREATOR = new Creator<GameFile>() {
        @Override
        public GameFile createFromParcel(Parcel in) {
            return new GameFile(in);
        }

        @Override
        public GameFile[] newArray(int size) {
            return new GameFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(downloadId);
        dest.writeString(pkgName);
        dest.writeValue(progress);
        dest.writeValue(downloadStatus);
        dest.writeString(progressPercent);
        dest.writeString(filePath);
        dest.writeString(gameID);
        dest.writeString(subTitle);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeString(direct_downloadUrl);
        dest.writeString(version);
        dest.writeInt(minSdkVersion);
        dest.writeString(game_type);
    }
}

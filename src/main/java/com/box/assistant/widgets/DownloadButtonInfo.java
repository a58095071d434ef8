package com.box.assistant.widgets;

/**
 * A row of the DOWNLOAD_BUTTON_INFO table, mapped by DownloadButtonInfoDao: the download link a
 * game's button belongs to.
 */
public class DownloadButtonInfo {

    private Long id;
    private String gamePkgName;
    private String downloadLink;

    public DownloadButtonInfo() {
    }

    public DownloadButtonInfo(Long id, String gamePkgName, String downloadLink) {
        this.id = id;
        this.gamePkgName = gamePkgName;
        this.downloadLink = downloadLink;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGamePkgName() {
        return gamePkgName;
    }

    public void setGamePkgName(String gamePkgName) {
        this.gamePkgName = gamePkgName;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }
}

package com.box.assistant.bean;

/**
 * Download part of an App_info: the links, game id, icon and versions of one app.
 */
public class DownloadInfo {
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
}

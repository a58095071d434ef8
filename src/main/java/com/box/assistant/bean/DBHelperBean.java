package com.box.assistant.bean;

/**
 * One row of the local gamename table (GameNameReader): a downloaded game's title, subtitle, icon
 * address, package and file path.
 */
public class DBHelperBean {
    private String title;
    private String subTitle;
    private String imgUrl;
    private String pkgName;
    private String localPath;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

package com.box.assistant.bean;

/**
 * 检查更新的返回：最新版本、更新说明、下载地址、是否强制更新。
 */
public class PhoneInfo {
    private String version;
    private String info;
    private String url;
    private String is_force;

    public String getVersion() {
        return version;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_force() {
        return is_force;
    }

    @Override
    public String toString() {
        return "PhoneInfo{" +
                "version='" + version + '\'' +
                ", info='" + info + '\'' +
                ", url='" + url + '\'' +
                ", is_force='" + is_force + '\'' +
                '}';
    }
}

package com.jalsatix.boxzs.client.plugin;

/**
 * Plain record of one plugin's paths and display data. loaded only goes from false to true.
 */
public final class  PluginEntry {
    private String dexPath;
    private String apkPath;
    private String label;
    private String version;
    private String name;
    private String author;
    private boolean loaded = false;

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void markLoaded() {
        loaded = true;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getName() {
        return name;
    }

    public final void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public final String getLabel() {
        return label;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getApkPath() {
        return apkPath;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getVersion() {
        return version;
    }

    public final void setDexPath(String path) {
        dexPath = path;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getDexPath() {
        return this.dexPath;
    }
}

package com.box.assistant.bean;

import java.util.HashMap;
import java.util.List;

/**
 * cfg.json of a game archive (.zip/.gazip): the package file inside it, the lowest Android
 * version it runs on and its data folders ("origin[,target]" each).
 */
public class ZipConfig {
    private String minSdkVersion;
    private String pkgfile;
    private List<String> datas;
    private transient String unzipPkg;
    /** Data folders in the archive → folders on the phone (filled by DataPathUtils). */
    public transient HashMap<String, String> datapathMaps = new HashMap<>();

    public String getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getPkgfile() {
        return pkgfile;
    }

    public List<String> getDatas() {
        return datas;
    }

    public String getUnzipPkg() {
        return unzipPkg;
    }

    public void setUnzipPkg(String unzipPkg) {
        this.unzipPkg = unzipPkg;
    }
}

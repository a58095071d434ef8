/*
 * Mutable progress record for one download. It holds the URL fixed at construction, a file name,
 * the expected total size (-1 when unknown) and the bytes written so far, updated in place as data
 * arrives.
 */
package com.box.assistant.download;

public class DownloadInfo2 {


    private String url;
    private String fileName;
    private long totalSize;
    private long downloadedSize;


    public DownloadInfo2() {}

    public DownloadInfo2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }
}

/*
 * Callbacks that FileDownloader invokes on the main thread for progress, completion and failure.
 */
package com.box.assistant.network.listener;

import java.io.File;

public interface DownloadListener2 {
    void onProgress(String url, int progress);

    void onSuccess(String url, File file);

    void onFailure(String url, Object error);
}

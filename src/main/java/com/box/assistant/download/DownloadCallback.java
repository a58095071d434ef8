/*
 * Receives a GameFile on each update and a no-argument finish signal.
 */
package com.box.assistant.download;

import com.box.assistant.bean.GameFile;

public interface DownloadCallback {
    void onFileUpdated(GameFile gameFile);
    void onFinished();
}

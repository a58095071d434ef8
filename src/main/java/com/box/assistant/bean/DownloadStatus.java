package com.box.assistant.bean;

/**
 * Marks an adapter whose rows show a game's download status (GameFile.getDownloadStatus) on its
 * download button.
 */
public interface DownloadStatus {
}

/*
 * Reports whether an install attempt succeeded or failed, with no details.
 */
package com.box.assistant.listener;

public interface OnInstallCallback {
    void onInstallSuccess();
    void onInstallFailed();
}

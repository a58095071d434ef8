/*
 * Package-private interface of seven abstract operations: two boxed Long getters, a package check
 * that can throw NameNotFoundException, a broadcast sender, two network queries and a long total.
 */
package com.melbezo.download.providers.downloads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

interface DownloadSystemBridge {
    Long getWaitUntil();

    Long getRetryAfter();

    boolean isPackageAllowed(int i, String str) throws PackageManager.NameNotFoundException;

    void sendBroadcast(Intent intent);

    boolean isNetworkAvailable();

    NetworkInfo getNetworkInfo(int i);

    long getTotalBytes();
}

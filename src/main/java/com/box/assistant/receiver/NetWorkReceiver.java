/*
 * Reads the Wi-Fi and mobile connection states on each broadcast and posts a TextEvent on the
 * EventBus when Wi-Fi is connected, or when Wi-Fi is not connected but mobile is.
 */
package com.box.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.box.assistant.basic.Events;

import org.greenrobot.eventbus.EventBus;

public class NetWorkReceiver extends BroadcastReceiver {

    private static final String logTag = "-->>" + NetWorkReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo.State mobileState = null;

        // A failed mobile lookup is logged and leaves mobileState null, so only a connected Wi-Fi
        // can then trigger the event.
        try {
            mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {
            Log.e(logTag, "onReceive: ", e);
        }

        // Example: Wi-Fi DISCONNECTED with mobile CONNECTED matches the first half; Wi-Fi
        // CONNECTED matches the second half regardless of mobile.
        if ((wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState)
                || (wifiState != null
                && NetworkInfo.State.CONNECTED == wifiState)) {
            // 网络连接成功
            EventBus.getDefault().post(new Events.TextEvent("网络连接成功"));
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            // 手机没有任何的网络

        }
    }
}

package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for UMeng push's UmengMessageHandler (the SDK is not served here): receives each push message.
 * handleMessage is how a message is handed over, as the push service would: a "custom" message goes to
 * dealWithCustomMessage, any other to dealWithNotificationMessage. The app overrides these.
 */
public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}

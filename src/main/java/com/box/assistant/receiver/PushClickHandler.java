package com.box.assistant.receiver;

import android.content.Context;
import android.content.Intent;

import com.box.assistant.WebActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 点击带链接的推送通知：在WebActivity中打开链接。
 */
public class PushClickHandler extends UmengNotificationClickHandler {

    @Override
    public void openUrl(Context context, UMessage msg) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("description", msg.url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

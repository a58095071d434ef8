package com.box.assistant.receiver;

import android.content.Context;
import android.os.Message;

import com.box.assistant.entity.UMentity;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.PreferenceStore;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 收到推送消息：存入消息列表，标记有新消息，并通知（what = 757）个人页的小红点和消息中心。
 */
public class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
        UMentity message = new UMentity();
        message.setUMessage(msg);
        List<UMentity> messages = AppCache.getMessageList();
        messages.add(message);
        AppCache.setMessageList(messages);
        PreferenceStore.create(context).putBoolean("push_new_msg", true);
        Message event = new Message();
        event.what = 757;
        EventBus.getDefault().post(event);
    }
}

package com.box.assistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 录屏服务，由GetScreenPmActivity取得录屏权限后启动。
 */
public class ScreenRecordService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

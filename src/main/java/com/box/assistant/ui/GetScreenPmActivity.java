package com.box.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.box.assistant.service.ScreenRecordService;

public class GetScreenPmActivity extends Activity {

    private int mScreenWidth, mScreenHeight;
    private int mScreenDensity;
    private static GetScreenPmActivity instance;

    /**
     * 初始化屏幕属性
     */
    private void initScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = getWindowManager();
        manager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mScreenDensity = metrics.densityDpi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Window w = getWindow();
        w.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        w.setAttributes(lp);
        //全屏
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化屏幕属性
        initScreenMetrics();
        //请求录屏权限
        requestScreenCapture();
    }

    private void requestScreenCapture() {
        //请求录屏权限，结果在 onActivityResult 中处理
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Intent service = new Intent(this, ScreenRecordService.class);
                service.putExtra("resultCode",resultCode);
                service.putExtra("resultData",data);
                service.putExtra("mScreenWidth", mScreenWidth);
                service.putExtra("mScreenHeight", mScreenHeight);
                service.putExtra("mScreenDensity", mScreenDensity);
                startService(service);
            }
        }
    }
}

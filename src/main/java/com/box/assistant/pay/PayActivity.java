/*
 * Creates the presenter before the base onCreate, asks for storage and phone-state permissions on
 * Android M and later, and creates a PayHelper that onDestroy releases. A handler drives payment
 * state. Message 0, sent 500 ms after each resume, has the helper check the pending order while a
 * payment is in progress. Messages 1 and 2 report success or failure to the helper's listener,
 * then clear its state.
 */
package com.box.assistant.pay;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;

/**
 * Base for paying screens. Holds a PayHelper and checks a pending order's result each time the
 * screen resumes.
 */
public abstract class PayActivity<P extends BasePresenter> extends BasicActivity {
    public P presenter;

    private PayHelper helper;
    private boolean resumed;
    public final int requestCode = 20;
    /**
     * A Handler built without a looper binds to the thread constructing the activity, which is the
     * main thread here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The resumed check drops the order check if the screen was paused during the
                    // 500 ms delay.
                    if (helper.isPaying() && resumed) {
                        helper.checkPayResult(helper.getPendingOrder(), PayActivity.this);
                    }
                    break;
                case 1:
                    helper.getPayListener().onPaySuccess("", helper.getPayType(), helper.getPayResult());
                    helper.clearPayState();
                    break;
                case 2:
                    helper.getPayListener().onPayFailure();
                    helper.clearPayState();
                    break;
            }
        }

    };

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper is assigned in onCreate, so it exists whenever this runs after a normal creation.
        helper.release();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter already exists while the base setup runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        ensurePermissions();
        // Message 0 is only sent from onResume, which follows onCreate, so helper is set before
        // the handler reads it.
        helper = new PayHelper(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public PayHelper getPayHelper() {
        return helper;
    }

    public void ensurePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            // If any one permission is missing, all three are requested again together.
            if (writePermission != PackageManager.PERMISSION_GRANTED
                    || readPermission != PackageManager.PERMISSION_GRANTED
                    || phonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                        requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Results for this screen's own request code (20) are neither passed to super nor acted
        // on; other codes go to super.
        if (requestCode != this.requestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}

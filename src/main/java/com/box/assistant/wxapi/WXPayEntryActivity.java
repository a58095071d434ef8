/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent pass the incoming intent to the SDK,
 * which then calls back onResp or onReq on this activity. onResp passes the result code and
 * extData to PayObserveManager's single instance, and the activity then closes itself. The
 * lifecycle hooks also report to Umeng analytics and push.
 */
package com.box.assistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.box.assistant.listener.PayObserveManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent reuses this instance.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), WXPayEntryActivity.this);
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the new intent rather
        // than the one that launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        this.finish();
    }

    @Override
    public void onReq(BaseReq req) {
        this.finish();
    }

    //微信交易结果返回
    @Override
    public void onResp(BaseResp resp) {
        PayResp payResp = (PayResp)resp;
        Log.d("-->>WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        Log.i("-->>WXPayEntryActivity","onResp extData标识为 "+payResp.extData);
        if(resp != null && resp instanceof  PayResp) {
            // Observers receive errCode (ERR_OK is 0) and the extData string sent with the pay
            // request, so they can match the result to their order.
            PayObserveManager.getUnique().update(resp.errCode,payResp.extData);
        }
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

package com.box.assistant.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.box.assistant.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;

/**
 * Test host: plays WeChat answering a payment, the way WeChat hands its result to the app's
 * wxapi.WXPayEntryActivity (an intent carrying the PayResp and WeChat's message checksum).
 * Billing is not rebuilt, so the app only ever gets an unpaid answer; a paid one is test code.
 * deliver serves the account tests' sign-in answers as well.
 */
public final class WeChatPayAnswer {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final int WECHAT_SDK_VERSION = 0x27000D00;

    private WeChatPayAnswer() {
    }

    /** The user left the WeChat payment unpaid (ERR_USER_CANCEL). */
    public static void unpaid(Context context, String extData) {
        answer(context, BaseResp.ErrCode.ERR_USER_CANCEL, extData);
    }

    public static void answer(Context context, int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        deliver(context, WXPayEntryActivity.class, "YOUR_WX_APP_ID", resp, ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    /**
     * WeChat handing any answer to one of the app's wxapi activities: an intent carrying the
     * answer, the app id it was sent under and WeChat's message checksum.
     */
    public static void deliver(Context context, Class<? extends Activity> entry, String appId, BaseResp resp, int commandType) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        String content = "weixin://sendresp?appid=" + appId;
        Intent intent = new Intent(context, entry);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", WECHAT_SDK_VERSION);
        intent.putExtra("_mmessage_appPackage", WECHAT_PACKAGE);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, WECHAT_SDK_VERSION, WECHAT_PACKAGE));
        intent.putExtra("_wxapi_command_type", commandType);
        Robolectric.buildActivity(entry, intent).setup();
    }
}

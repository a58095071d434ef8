package com.box.assistant.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享图片到微信（好友605 / 朋友圈929）、QQ和QQ空间。
 */
public class ShareHelper {
    private static final int WX_SCENE_TIMELINE = 929;

    private final Activity activity;
    private final IWXAPI wxApi;
    private final Tencent tencent;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
    }

    public void shareImageToWx(int scene, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 不同于ShareConfig中的邀请码标记，WXEntryActivity按分享图片处理
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == WX_SCENE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void shareImageToQq(IUiListener listener, String imagePath) {
        tencent.shareToQQ(activity, imageBundle(imagePath, false), listener);
    }

    public void shareImageToQzone(IUiListener listener, String imagePath) {
        tencent.shareToQQ(activity, imageBundle(imagePath, true), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    private static Bundle imageBundle(String imagePath, boolean qzone) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        if (qzone) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        return params;
    }
}

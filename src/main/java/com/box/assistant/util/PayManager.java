package com.box.assistant.util;

import android.content.Context;
import android.util.Log;

import com.box.assistant.MyApplication;
import com.box.assistant.entity.PreOrderEntity;
import com.box.assistant.pay.PayHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Balance top-up through WeChat pay: asks the server for a pre-order of the given type, hands it
 * to WeChat as a PayReq tagged with extData (the result comes back through PayObserveManager),
 * and queries the order once WeChat reports it paid.
 */
public class PayManager {

    private static final String logTag = "-->>" + PayManager.class.getSimpleName();

    public static String outTradeNo;

    private static IWXAPI wxApi;

    public static void initWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void recharge(String sum, String typeName, final String extData) {
        final Context context = MyApplication.getInstance();
        PayHelper.createPreOrder(context, sum, typeName)
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String result = PayHelper.decrypt((ResponseBody) responseBody);
                            Log.i(logTag, "充值返回结果 " + result);
                            PreOrderEntity preOrderEntity = GsonUtils.fromJson(result, PreOrderEntity.class);
                            if (preOrderEntity.getCode() != 0) {
                                ToastUtil.showShortToast(context, preOrderEntity.getMsg());
                                return;
                            }
                            outTradeNo = preOrderEntity.getData().getOut_trade_no();
                            initWxApi();
                            wxApi.sendReq(PayHelper.payRequest(preOrderEntity, extData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(logTag, "充值错误 " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static void queryRechargeResult(String outTradeNo) {
        final Context context = MyApplication.getInstance();
        PayHelper.queryOrder(context, UserSession.getUserInfo().openid, outTradeNo)
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(PayHelper.decrypt((ResponseBody) responseBody));
                            ToastUtil.showShortToast(context, "充值 " + jsonObject.optString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(logTag, "查询充值结果错误 " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

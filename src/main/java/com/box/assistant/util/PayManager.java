package com.box.assistant.util;

import android.content.Context;
import android.util.Log;

import com.box.assistant.MyApplication;
import com.box.assistant.entity.PreOrderEntity;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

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
        String openId = UserSession.getUserInfo().openid;
        String android_id = DeviceUtil.getAndroidId(context);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open_id", openId);
        paramsMap.put("money", sum);
        paramsMap.put("android_id", android_id);
        paramsMap.put("channel", ApiConfig.channel);
        paramsMap.put("type", typeName);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));

        RetrofitClient.getService().createPreOrder(openId, sum, android_id, ApiConfig.channel, sign, typeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String mResult = AesDecryptor.decrypt("YOUR_AES_KEY", ((ResponseBody) responseBody).string());
                            String[] results = mResult.split("\0");
                            Log.i(logTag, "充值返回结果 " + results[0]);
                            PreOrderEntity preOrderEntity = GsonUtils.fromJson(results[0], PreOrderEntity.class);
                            if (preOrderEntity.getCode() != 0) {
                                ToastUtil.showShortToast(context, preOrderEntity.getMsg());
                                return;
                            }
                            outTradeNo = preOrderEntity.getData().getOut_trade_no();
                            PreOrderEntity.DataBean.OrderInfoBean result = preOrderEntity.getData().getOrder_info();
                            PayReq request = new PayReq();
                            request.appId = result.getAppid();
                            request.partnerId = result.getPartnerid();
                            request.nonceStr = result.getNoncestr();
                            request.prepayId = result.getPrepayid();
                            request.sign = result.getSign();
                            request.timeStamp = String.valueOf(result.getTimestamp());
                            request.packageValue = result.getPackageX();
                            request.extData = extData;
                            initWxApi();
                            wxApi.sendReq(request);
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
        String openId = UserSession.getUserInfo().openid;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open_id", openId);
        paramsMap.put("out_trade_no", outTradeNo);
        String android_id = DeviceUtil.getAndroidId(context);
        paramsMap.put("android_id", android_id);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));

        RetrofitClient.getService().queryOrder(openId, outTradeNo, sign, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String mResult = AesDecryptor.decrypt("YOUR_AES_KEY", ((ResponseBody) responseBody).string());
                            JSONObject jsonObject = new JSONObject(mResult.split("\0")[0]);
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

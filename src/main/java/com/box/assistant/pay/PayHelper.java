package com.box.assistant.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.box.assistant.entity.PreOrderEntity;
import com.box.assistant.listener.PayObserveManager;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.UserSession;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Keeps one WeChat payment of a paying screen: the pre-order being paid, sent to WeChat as a
 * PayReq tagged with extData, and the result WeChat reports through PayObserveManager. A reported
 * payment, or one still pending when the screen resumes, is checked with the server (queryOrder).
 * The screen hears the outcome through its PayCallback. Its static requests (pre-order, order
 * query, reply decryption, PayReq) serve the other paying code as well.
 */
public class PayHelper implements Observer {

    private static final String logTag = "-->>" + PayHelper.class.getSimpleName();

    public interface PayCallback {
        void showPayFailed();

        void showPaySuccess();

        void showNetworkError();

        void payWithOrder(String orderIds, int productType, int amount);

        void onPayStarted();

        void onPayFinished();
    }

    public interface PayListener {
        void onPaySuccess(String orderIds, int payType, String payResult);

        void onPayFailure();
    }

    private Activity activity;
    private PayCallback payCallback;
    private IWXAPI wxApi;

    private PreOrderEntity pendingOrder;
    private String extData;
    private boolean paying;
    private int payType;
    private int amount;
    private String payResult;

    private PayListener payListener = new PayListener() {
        @Override
        public void onPaySuccess(String orderIds, int payType, String payResult) {
            if (payCallback != null) {
                payCallback.onPayFinished();
                payCallback.showPaySuccess();
                payCallback.payWithOrder(orderIds, payType, amount);
            }
        }

        @Override
        public void onPayFailure() {
            if (payCallback != null) {
                payCallback.onPayFinished();
                payCallback.showPayFailed();
            }
        }
    };

    public PayHelper(Activity activity) {
        this.activity = activity;
        PayObserveManager.getUnique().addObserver(this);
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Sends the pre-order to WeChat. amount is the price in fen; extData tags the result that
     * WeChat hands back, so only this payment's result is taken.
     */
    public void pay(PreOrderEntity order, String extData, int payType, int amount) {
        this.pendingOrder = order;
        this.extData = extData;
        this.payType = payType;
        this.amount = amount;
        this.paying = true;
        if (payCallback != null) {
            payCallback.onPayStarted();
        }

        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity.getApplication(), "YOUR_WECHAT_APP_ID");
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payRequest(order, extData));
    }

    /**
     * The WeChat request for a pre-order, tagged with extData.
     */
    public static PayReq payRequest(PreOrderEntity order, String extData) {
        PreOrderEntity.DataBean.OrderInfoBean info = order.getData().getOrder_info();
        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getPartnerid();
        request.nonceStr = info.getNoncestr();
        request.prepayId = info.getPrepayid();
        request.sign = info.getSign();
        request.timeStamp = String.valueOf(info.getTimestamp());
        request.packageValue = info.getPackageX();
        request.extData = extData;
        return request;
    }

    /**
     * Asks the server for a signed pre-order of money (yuan) of the given type. The reply comes
     * on the main thread.
     */
    public static io.reactivex.Observable<ResponseBody> createPreOrder(Context context, String money, String typeName) {
        String openId = UserSession.getUserInfo().openid;
        String android_id = DeviceUtil.getAndroidId(context);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open_id", openId);
        paramsMap.put("money", money);
        paramsMap.put("android_id", android_id);
        paramsMap.put("channel", ApiConfig.channel);
        paramsMap.put("type", typeName);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
        return RetrofitClient.getService().createPreOrder(openId, money, android_id, ApiConfig.channel, sign, typeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server about an order's state. The reply comes on the main thread.
     */
    public static io.reactivex.Observable<ResponseBody> queryOrder(Context context, String openId, String outTradeNo) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open_id", openId);
        paramsMap.put("out_trade_no", outTradeNo);
        String android_id = DeviceUtil.getAndroidId(context);
        paramsMap.put("android_id", android_id);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
        return RetrofitClient.getService().queryOrder(openId, outTradeNo, sign, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The JSON of a pay reply: the decrypted text up to its first NUL.
     */
    public static String decrypt(ResponseBody responseBody) throws Exception {
        return AesDecryptor.decrypt("YOUR_AES_KEY", responseBody.string()).split("\0")[0];
    }

    @Override
    public void update(Observable o, Object arg) {
        Bundle bundle = (Bundle) arg;
        int errCode = bundle.getInt(PayObserveManager.PAY_RESULT_CODE);
        String tag = bundle.getString(PayObserveManager.PAY_RESULT_MSG);
        Log.i(logTag, "errCode = " + errCode + ", extData = " + tag);
        if (!paying || extData == null || !extData.equals(tag)) {
            return;
        }
        if (errCode != 0) {
            payListener.onPayFailure();
            clearPayState();
        } else {
            checkPayResult(pendingOrder, activity);
        }
    }

    /**
     * Asks the server whether the order was paid. Code 0 reports success, any other code failure.
     */
    public void checkPayResult(PreOrderEntity order, Activity activity) {
        paying = false;
        final String outTradeNo = order.getData().getOut_trade_no();
        queryOrder(activity, UserSession.getUserInfo().openid, outTradeNo)
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(decrypt((ResponseBody) responseBody));
                            payResult = jsonObject.optString("msg");
                            if (jsonObject.optInt("code", -1) == 0) {
                                payListener.onPaySuccess(outTradeNo, payType, payResult);
                            } else {
                                payListener.onPayFailure();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            payListener.onPayFailure();
                        }
                        clearPayState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (payCallback != null) {
                            payCallback.onPayFinished();
                            payCallback.showNetworkError();
                        }
                        clearPayState();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public boolean isPaying() {
        return paying;
    }

    public PreOrderEntity getPendingOrder() {
        return pendingOrder;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayResult() {
        return payResult;
    }

    public String getOutTradeNo() {
        return pendingOrder == null ? null : pendingOrder.getData().getOut_trade_no();
    }

    public void clearPayState() {
        paying = false;
        pendingOrder = null;
        extData = null;
        payResult = null;
    }

    public void release() {
        PayObserveManager.getUnique().deleteObserver(this);
        clearPayState();
        payCallback = null;
        if (wxApi != null) {
            wxApi.detach();
        }
    }
}

package com.box.assistant.vip.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.entity.PreOrderEntity;
import com.box.assistant.pay.PayHelper;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.vip.activity.VipActivity;
import com.box.assistant.vip.view.VipView;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Presenter of the VIP purchase screen: keeps the plan selection on the view, creates the
 * pre-order for the chosen plan and hands it to the PayHelper for WeChat pay.
 */
public class VipPayPresenter extends BasePresenter<VipView> {

    private static final String logTag = "-->>" + VipPayPresenter.class.getSimpleName();

    private VipActivity activity;
    private PayHelper payHelper;
    private ProgressDialog progressDialog;

    public VipPayPresenter(VipActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setPayCallback(PayHelper payHelper) {
        this.payHelper = payHelper;
    }

    /**
     * Returns the chosen plan; the view is told only when the choice changes.
     */
    public VipActivity.VipType chooseVipType(VipActivity.VipType current, VipActivity.VipType chosen) {
        if (current != chosen && view != null) {
            view.setSelectedType(chosen);
        }
        return chosen;
    }

    public void startWeChatPay(Activity activity, BasicActivity.LifeCycleEvent event, final VipActivity.VipType type) {
        showLoading();
        PayHelper.createPreOrder(activity, type.price, "购买vip")
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (activity instanceof BasicActivity) {
                            ((BasicActivity) activity).addDisposable(d, event);
                        }
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String result = PayHelper.decrypt((ResponseBody) responseBody);
                            Log.i(logTag, "购买vip返回结果 " + result);
                            PreOrderEntity preOrderEntity = GsonUtils.fromJson(result, PreOrderEntity.class);
                            if (preOrderEntity.getCode() == 0) {
                                int amount = Math.round(Float.parseFloat(type.price) * 100);
                                payHelper.pay(preOrderEntity, type.code, type.ordinal(), amount);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                        if (view != null) {
                            view.showPayFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Alipay: the app carries no Alipay SDK, so this way of paying always ends unpaid.
     */
    public void dispatchPayInfo(VipActivity.VipType type) {
        Log.i(logTag, "支付宝支付 " + type.name);
        if (view != null) {
            view.showPayFailed();
        }
    }

    /**
     * Reports a paid order to the server, which answers with the purchase's outcome.
     */
    public void submitPayRecord(Activity activity, String openid, String amount, String outTradeNo) {
        Log.i(logTag, "提交支付记录 " + outTradeNo + ", amount = " + amount);
        PayHelper.queryOrder(activity, openid, outTradeNo)
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(PayHelper.decrypt((ResponseBody) responseBody));
                            ToastUtil.showShortToast(activity.getApplication(), "购买会员 " + jsonObject.optString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage("正在调起微信支付...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

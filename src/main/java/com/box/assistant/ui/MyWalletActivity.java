/*
 * Runs a wallet screen that shows the user's balance and three VIP plan prices, and lets the user
 * buy VIP or withdraw one of three fixed amounts. Every click goes through clickView. A VIP
 * purchase is paid from the balance when it covers the price; otherwise a WeChat pre-order is
 * created, its trade number is kept in the static outTradeNo, and a PayReq is sent. The payment
 * result later reaches payObserver, which asks the server for the order status. Each request signs
 * its parameters with an MD5 of a sorted concatenation, then AES-decrypts the reply and parses the
 * text before the first NUL character. The observer is registered in onCreate and removed in
 * onDestroy.
 */
package com.box.assistant.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.entity.LoginUserEntity;
import com.box.assistant.entity.PreOrderEntity;
import com.box.assistant.entity.UpdateInfo;
import com.box.assistant.listener.PayObserveManager;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.main.dialog.WithdeawMoneyDialog;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    private static final String logTag = "-->>" + MyWalletActivity.class.getSimpleName();

    /**
     * Static, so the value set by payWithWechat is still there when payObserver reads it after the
     * payment app returns. Only one value is held for all instances, so a newer pre-order replaces
     * the number of an older one.
     */
    public static String outTradeNo;

    @BindView(R.id.tv_account_balance)
    TextView tv_account_balance;
    @BindView(R.id.tv_month_original_price)
    TextView tv_month_original_price;
    @BindView(R.id.tv_month_price)
    TextView tv_month_price;
    @BindView(R.id.tv_season_original_price)
    TextView tv_season_original_price;
    @BindView(R.id.tv_season_price)
    TextView tv_season_price;
    @BindView(R.id.tv_year_original_price)
    TextView tv_year_original_price;
    @BindView(R.id.tv_year_price)
    TextView tv_year_price;
    /**
     * These three views form a single-choice group for the withdrawal amount, and the chosen one
     * is marked only by its background drawable.
     */
    @BindView(R.id.tv_withdrawal_10)
    TextView tv_withdrawal_10;
    @BindView(R.id.tv_withdrawal_60)
    TextView tv_withdrawal_60;
    @BindView(R.id.tv_withdrawal_100)
    TextView tv_withdrawal_100;

    /**
     * Created on the first WeChat purchase, reused afterwards, and dismissed in payObserver when a
     * BUY_MEMBER result arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Default plan prices, each replaced in initPriceViews when the cached update info has a value
     * for it. They are kept as strings because they are sent as the "money" parameter and parsed
     * with Float.valueOf only for the balance check, so a non-numeric price makes that click throw
     * NumberFormatException.
     */
    private String monthPrice = "28";
    private String seasonPrice = "68";
    private String yearPrice = "218";
    /**
     * The chosen withdrawal amount. The click handlers only ever set it to 10, 60 or 100, and it
     * starts at 10.
     */
    private int withdrawAmount = 10;

    /**
     * Created on the first successful pre-order and reused for later payments.
     */
    private IWXAPI wxApi;

    /**
     * Holds the subscriptions made by refreshUserInfo, the only request that adds its Disposable
     * here, and is disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void setupInputListener() {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id used by the @BindView fields and the @OnClick list.
        return R.layout.activity_my_wallet;
    }

    /**
     * One handler serves every clickable id. The balance is read once at the start and used by all
     * branches.
     */
    @OnClick({R.id.ll_title_back, R.id.btn_recharge,R.id.btn_withdrawal_now, R.id.rl_buy_month_vip, R.id.rl_buy_season_vip, R.id.rl_buy_year_vip,
            R.id.tv_withdrawal_10,R.id.tv_withdrawal_60,R.id.tv_withdrawal_100})
    public void clickView(View v) {
        // This is the locally saved balance, which refreshUserInfo keeps in step with the server,
        // so it can lag behind until a refresh finishes.
        float accountBalance = UserSession.getUserInfo().money;
        Log.i(logTag, "提现信息 " + UserSession.getUserInfo().toString());
        switch (v.getId()) {
            case R.id.ll_title_back:
                this.onBackPressed();
                break;
            case R.id.btn_recharge:
                Intent intent = new Intent(this, BalanceRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_withdrawal_now:
                Log.i(logTag, "开始提现");
                // A withdrawal needs the selected amount and a balance of at least that amount.
                // For example, a balance of 75 with 60 selected opens the dialog for 60, but a
                // balance of 75 with 100 selected falls through to the insufficient-balance toast.
                if(accountBalance >= 10 && withdrawAmount == 10){
                    showWithdrawDialog(10);
                }else if(accountBalance >= 60 && withdrawAmount == 60){
                    showWithdrawDialog(60);
                }else if(accountBalance >= 100 && withdrawAmount == 100){
                    showWithdrawDialog(100);
                }else {
                    ToastUtil.showShortToast(this.getApplication(), "余额不足！");
                }
                break;
            case R.id.rl_buy_month_vip:
                // The price string is parsed on every click. With a balance of 30.0 and monthPrice
                // "28", the plan is bought from the balance for 30 days; with a balance of 20.0 it
                // goes to WeChat payment instead.
                if (accountBalance >= Float.valueOf(monthPrice)) {
                    buyVipWithBalance(monthPrice, 30);
                } else {
                    // The dialog is shown before the asynchronous pre-order request. Only
                    // payObserver dismisses it, once a BUY_MEMBER payment result comes back.
                    if(progressDialog == null){
                        progressDialog = new ProgressDialog(MyWalletActivity.this);
                    }
                    progressDialog.setMessage("正在调起微信支付...");
                    progressDialog.show();
                    payWithWechat(monthPrice);
                    ToastUtil.showShortToast(this.getApplication(), "余额不足");
                }

                break;
            case R.id.rl_buy_season_vip:
                // Same choice as the month plan, using the season price and a 90-day period.
                if (accountBalance >= Float.valueOf(seasonPrice)) {
                    buyVipWithBalance(seasonPrice, 90);
                } else {
                    if(progressDialog == null){
                        progressDialog = new ProgressDialog(MyWalletActivity.this);
                    }
                    progressDialog.setMessage("正在调起微信支付...");
                    progressDialog.show();

                    payWithWechat(seasonPrice);
                    ToastUtil.showShortToast(this.getApplication(), "余额不足");
                }

                break;
            case R.id.rl_buy_year_vip:
                // Same choice again, using the year price and a 365-day period.
                if (accountBalance >= Float.valueOf(yearPrice)) {
                    buyVipWithBalance(yearPrice, 365);
                } else {
                    if(progressDialog == null){
                        progressDialog = new ProgressDialog(MyWalletActivity.this);
                    }
                    progressDialog.setMessage("正在调起微信支付...");
                    progressDialog.show();

                    payWithWechat(yearPrice);
                    ToastUtil.showShortToast(this.getApplication(), "余额不足");
                }
                break;
            case R.id.tv_withdrawal_10:
                // A selection the balance cannot cover is refused, and the early return keeps the
                // previous selection and backgrounds unchanged.
                if(accountBalance < 10){
                    ToastUtil.showShortToast(this.getApplication(), "余额不足！");
                    return;
                }

                // Backgrounds are redrawn only when the selection actually changes, and the other
                // two options are reset to unselected.
                if(withdrawAmount != 10){
                    withdrawAmount = 10;
                    tv_withdrawal_10.setBackgroundResource(R.drawable.vip_recharge_pay_selected);
                    tv_withdrawal_60.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                    tv_withdrawal_100.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                }
                Log.i(logTag, "选中的提现额度为 " + withdrawAmount);
                break;
            case R.id.tv_withdrawal_60:
                if(accountBalance < 60){
                    ToastUtil.showShortToast(this.getApplication(), "余额不足！");
                    return;
                }

                if(withdrawAmount != 60){
                    withdrawAmount = 60;
                    tv_withdrawal_60.setBackgroundResource(R.drawable.vip_recharge_pay_selected);
                    tv_withdrawal_10.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                    tv_withdrawal_100.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                }
                Log.i(logTag, "选中的提现额度为 " + withdrawAmount);
                break;
            case R.id.tv_withdrawal_100:
                if(accountBalance < 100){
                    ToastUtil.showShortToast(this.getApplication(), "余额不足！");
                    return;
                }

                if(withdrawAmount != 100){
                    withdrawAmount = 100;
                    tv_withdrawal_100.setBackgroundResource(R.drawable.vip_recharge_pay_selected);
                    tv_withdrawal_10.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                    tv_withdrawal_60.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                }
                Log.i(logTag, "选中的提现额度为 " + withdrawAmount);
                break;
            default:
                break;
        }
    }

    /**
     * Receives payment results as a Bundle carrying PAY_RESULT_CODE and PAY_RESULT_MSG. Only
     * results tagged "BUY_MEMBER", the extData that payWithWechat puts on its PayReq, are handled
     * here, so results from other payment flows pass through untouched. Code 0 starts a
     * server-side order query; any other code shows a retry toast.
     */
    private Observer payObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Assumes the manager always passes a Bundle; any other argument type would throw
            // ClassCastException here.
            Bundle bundle = (Bundle) arg;
            int errCode = bundle.getInt("PAY_RESULT_CODE");
            String extData = bundle.getString("PAY_RESULT_MSG");
            Log.d(logTag, ", errCode = " + errCode);
            Log.i(logTag, " extData标识为 " + extData);

            if ("BUY_MEMBER".equals(extData)) {
                if (errCode != 0) {
                    Log.i(logTag, "支付失败，请重试!");
                    ToastUtil.showShortToast(MyWalletActivity.this.getApplication(), "支付失败，请重试!");
                }else {
                    // Uses the static trade number saved by the most recent successful pre-order.
                    queryOrderStatus(outTradeNo);
                }

                // Runs on both success and failure, so the "invoking payment" dialog never
                // outlives a handled result.
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the bound TextViews, so it stays after super.onCreate.
        initPriceViews();

        // Paired with deleteObserver in onDestroy. Without that removal, the singleton manager
        // would keep a reference to this destroyed activity.
        PayObserveManager.getUnique().addObserver(payObserver);
    }

    private void initPriceViews() {
        //设置中划线
        tv_month_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Original prices are drawn crossed out so they read as the price before the discount.
        tv_season_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_year_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Each price is overridden separately, and only when the cached value is non-null. For
        // example, a cached month price of "30" sets monthPrice to "30" and shows "¥ 30", while a
        // null season price leaves "68" and the layout's text in place.
        UpdateInfo.DataBean.AppBean info = AppCache.getUpdateInfo();
        Log.i(logTag, "info = " + info);
        if (info != null) {
            if (info.getMonth_price() != null) {
                monthPrice = info.getMonth_price();
                tv_month_price.setText("¥ " + monthPrice);
            }
            if (info.getQuarter_price() != null) {
                seasonPrice = info.getQuarter_price();
                tv_season_price.setText("¥ " + seasonPrice);
            }
            if (info.getYear_price() != null) {
                yearPrice = info.getYear_price();
                tv_year_price.setText("¥ " + yearPrice);
            }
        }

        // Shows the saved balance at once; onResume then replaces it with a fresh value from the
        // server.
        tv_account_balance.setText("¥" + UserSession.getUserInfo().money);
    }

    /**
     * Pays for VIP from the account balance. The signature covers exactly the values sent to
     * buyVip: open_id, money and android_id. The reply is decrypted and parsed as JSON. Code 0
     * triggers refreshUserInfo so the reduced balance is shown, and the server's msg is toasted in
     * either case. Network errors are silently ignored in onError.
     */
    private void buyVipWithBalance(String price, int valid_period) {
        Map<String, String> paramsMap = new HashMap<>();

        String open_id = UserSession.getUserInfo().openid;
        paramsMap.put("open_id", open_id);
        paramsMap.put("money", price);
        String android_id = DeviceUtil.getAndroidId(this);
        paramsMap.put("android_id", android_id);
        // The map mirrors the arguments passed to buyVip below, and it is sorted and concatenated
        // before hashing, so insertion order does not affect the signature.
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
        RetrofitClient.getService().buyVip(open_id, price, sign, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    private void handleResponse(ResponseBody responseBody) {
                        try {
                            String mResult = responseBody.string();
                            Log.i(logTag, mResult);
                            mResult = AesDecryptor.decrypt("YOUR_AES_KEY", mResult);
                            // The decrypted text may carry NUL padding, so only the part before
                            // the first NUL is used. For example, "{...}\0\0" gives results[0] =
                            // "{...}". String.split drops trailing empty strings, so text made
                            // only of NULs gives a zero-length array, which the check below skips.
                            String[] results = mResult.split("\0");

                            if (results != null && results.length > 0) {
                                Log.i("decrypt-->>", results[0]);
                                JSONObject jsonObject = new JSONObject(results[0]);
                                // optInt returns 0 when "code" is missing, so a reply without a
                                // code is handled like success.
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if(code == 0){
                                    refreshUserInfo();
                                }
                                ToastUtil.showShortToast(MyWalletActivity.this.getApplication(), msg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Creates a WeChat pre-order for the given price. The signature also covers channel and the
     * purchase type, which are sent alongside the other values. On code 0, the trade number is
     * saved, a PayReq is built from the returned order_info, and it is sent through the WeChat
     * SDK. Only then does the payment app open; the outcome comes back later to payObserver.
     */
    private void payWithWechat(String price) {
        String openId = UserSession.getUserInfo().openid;
        String android_id = DeviceUtil.getAndroidId(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open_id", openId);
        paramsMap.put("money", price);
        paramsMap.put("android_id", android_id);
        paramsMap.put("channel", ApiConfig.channel);
        paramsMap.put("type", "购买vip");
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));

        RetrofitClient.getService().createPreOrder(openId, price, android_id, ApiConfig.channel, sign, "购买vip")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    private void handleResponse(ResponseBody responseBody) {
                        try {
                            String mResult = responseBody.string();
                            Log.i(logTag, mResult);
                            mResult = AesDecryptor.decrypt("YOUR_AES_KEY", mResult);
                            String[] results = mResult.split("\0");

                            // A non-zero code or a parse failure leaves no PayReq sent, and the
                            // progress dialog shown before this call remains open.
                            if (results != null && results.length > 0) {
                                Log.i(logTag, "购买vip返回结果 " + results[0]);
                                PreOrderEntity preOrderEntity = GsonUtils.fromJson(results[0], PreOrderEntity.class);
                                if (preOrderEntity.getCode() == 0) {
                                    PayReq request = new PayReq();
                                    // Saved before sendReq so it is already set when payObserver
                                    // queries the order.
                                    outTradeNo = preOrderEntity.getData().getOut_trade_no();
                                    PreOrderEntity.DataBean.OrderInfoBean result = preOrderEntity.getData().getOrder_info();
                                    request.appId = result.getAppid();
                                    request.partnerId = result.getPartnerid();
                                    request.nonceStr = result.getNoncestr();
                                    request.prepayId = result.getPrepayid();
                                    request.sign = result.getSign();
                                    // PayReq takes the timestamp as a string, so the numeric value
                                    // from the server is converted here.
                                    request.timeStamp = String.valueOf(result.getTimestamp());
                                    request.packageValue = result.getPackageX();
                                    // This tag is returned with the payment result and is what
                                    // payObserver filters on.
                                    request.extData = "BUY_MEMBER";

                                    // 在支付之前，先调用IWXAPI.registerApp
                                    // 将应用注册到微信
                                    if (wxApi == null) {
                                        // The API object is created once per activity, and the app
                                        // is registered again before every sendReq.
                                        wxApi = WXAPIFactory.createWXAPI(MyWalletActivity.this.getApplication(), "YOUR_WECHAT_APP_ID");
                                    }
                                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                    // Returns without waiting for the payment outcome; payObserver
                                    // handles it asynchronously.
                                    wxApi.sendReq(request);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(logTag, e.getMessage());
                        }
                    }
                });
    }


    /**
     * Asks the server for the status of the given trade number after WeChat reports success. The
     * signature covers open_id, out_trade_no and android_id. The server's msg is toasted with a
     * purchase prefix whatever code comes back, and the balance is not refreshed here.
     */
    private void queryOrderStatus(String outTradeNo) {
        String openId = UserSession.getUserInfo().openid;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open_id", openId);
        paramsMap.put("out_trade_no", outTradeNo);

        String android_id = DeviceUtil.getAndroidId(this);
        paramsMap.put("android_id", android_id);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));

        RetrofitClient.getService().queryOrder(openId, outTradeNo, sign, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    private void handleResponse(ResponseBody responseBody) {
                        try {
                            String mResult = responseBody.string();
                            mResult = AesDecryptor.decrypt("YOUR_AES_KEY", mResult);
                            String[] results = mResult.split("\0");

                            if (results != null && results.length > 0) {
                                JSONObject jsonObject = new JSONObject(results[0]);
                                jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                ToastUtil.showShortToast(MyWalletActivity.this.getApplication(), "购买会员 " + msg);
                            }

                            Log.i(logTag, "responseBody = " + results[0]);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes on every return to the screen, for example after BalanceRechargeActivity or
        // the payment app, so the balance text stays current.
        refreshUserInfo();
    }

    /**
     * Fetches the user's profile and writes it into the saved session. This endpoint's signature
     * uses the key "openid" together with the push device token. When the reply has code 0 and
     * data, the session UserInfo is updated, saved, shown, and announced to UserObserveManager.
     * This is also how the balance updates after a balance purchase or a withdrawal.
     */
    private void refreshUserInfo() {
        String openId = UserSession.getUserInfo().openid;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openid", openId);
        paramsMap.put("device_token", MyApplication.pushDeviceToken);

        String android_id = DeviceUtil.getAndroidId(this);
        paramsMap.put("android_id", android_id);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));

        RetrofitClient.getService().getUserInfo(openId, MyApplication.pushDeviceToken, sign, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i(logTag, "错误3 " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can dispose this request and stop its
                        // callbacks from touching views afterwards.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    private void handleResponse(ResponseBody responseBody) {
                        try {
                            String mResult = responseBody.string();
                            Log.i(logTag, mResult);
                            mResult = AesDecryptor.decrypt("YOUR_AES_KEY", mResult);
                            String[] results = mResult.split("\0");
                            Log.i(logTag, "decrypt-->>" + mResult);
                            Log.i(logTag, " 用户 = " + results[0]);

                            if (results != null && results.length > 0) {
                                LoginUserEntity loginUserEntity = GsonUtils.fromJson(results[0], LoginUserEntity.class);
                                Log.i(logTag, "用户信息为 " + loginUserEntity.toString());
                                if (loginUserEntity.getCode() == 0) {
                                    LoginUserEntity.DataBean userInfo = loginUserEntity.getData();

                                    if (userInfo != null) {
                                        UserInfo loginInfo = UserSession.getUserInfo();
                                        loginInfo.openid = userInfo.getOpen_id();
                                        loginInfo.nickname = userInfo.getBox_id();
                                        // account_money arrives as a string. If it is null or not
                                        // numeric, Float.valueOf throws, the generic catch below
                                        // takes over, and saveUserInfo is never reached.
                                        loginInfo.money = Float.valueOf(userInfo.getAccount_money());
                                        loginInfo.packet_pos = userInfo.getPacket_pos();
                                        loginInfo.valid_period = userInfo.getVip_period();
                                        loginInfo.invite_code = userInfo.getInvite_code();
                                        // Saved before the UI update and the notification, so
                                        // listeners reading the session see the new values.
                                        UserSession.saveUserInfo(loginInfo);

                                        updateBalanceText(loginInfo);
                                        // Tells other session observers that the user data
                                        // changed, using the login notification.
                                        UserObserveManager.getInstance().login();
                                    }

                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i(logTag, "错误1 "+e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(logTag, "错误2 "+e.getMessage());
                        }
                    }
                });
    }

    private void updateBalanceText(UserInfo loginInfo) {
        tv_account_balance.setText("¥" + loginInfo.money);
    }

    /**
     * Opens the withdrawal form for a fixed amount. The amount is a float, so it is later sent as
     * text like "60.0", not "60".
     */
    public void showWithdrawDialog(final float amount){
        WithdeawMoneyDialog dialog = new WithdeawMoneyDialog();
        dialog.setListener(new WithdeawMoneyDialog.WithdrawListener() {
            @Override
            public void onConfirm(DialogFragment fragment, View view, String account, String phone, String name) {
                // Account and name must be non-empty and the phone must be at least 11 characters
                // long. On invalid input only a toast is shown and the dialog stays open so the
                // user can correct it.
                if(account == null || account.isEmpty() || phone == null
                        || phone.isEmpty() || phone.length() < 11 || TextUtils.isEmpty(name)){
                    ToastUtil.showShortToast(MyWalletActivity.this.getApplication(), "输入格式错误");
                }else {
                    // The fragment is dismissed only after the request has been started, so a
                    // valid submission closes the form.
                    submitWithdraw(amount+"", account, phone, name);
                    fragment.dismiss();
                }

            }
        });
        dialog.show(getSupportFragmentManager(), "withdraw_show");
    }

    /**
     * Sends a withdrawal request. The signature covers only open_id, money and android_id; the
     * account, contact and name travel in a separate map that is not part of the signature. On
     * code 0 the balance is refreshed, and the server's msg is toasted in every parsed case.
     */
    public void submitWithdraw(String amount, String account, String phone, String name){
        Map<String, String> paramsMap = new HashMap<>();
        String openId = UserSession.getUserInfo().openid;
        paramsMap.put("open_id", openId);
        paramsMap.put("money", amount);
        String android_id = DeviceUtil.getAndroidId(this);
        paramsMap.put("android_id", android_id);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramsMap, true, true));
        Map<String, String> accountInfoMap = new HashMap<>();
        accountInfoMap.put("account", account);
        accountInfoMap.put("contact", phone);
        accountInfoMap.put("name", name);
        RetrofitClient.getService().withdraw(openId, amount, sign, accountInfoMap, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        handleResponse((ResponseBody) responseBody);
                    }

                    private void handleResponse(ResponseBody responseBody) {
                        try {
                            String mResult = responseBody.string();
                            mResult = AesDecryptor.decrypt("YOUR_AES_KEY", mResult);
                            String[] results = mResult.split("\0");
                            if (results != null && results.length > 0) {
                                String body = results[0];
                                Log.i(logTag, "responseBody = " + body);
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if(code == 0){
                                    refreshUserInfo();
                                }
                                ToastUtil.showShortToast(MyWalletActivity.this.getApplication(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no payment result is delivered to this
        // finished activity. Disposing here cancels any pending profile refresh.
        PayObserveManager.getUnique().deleteObserver(payObserver);
        disposables.dispose();

        super.onDestroy();
    }
}

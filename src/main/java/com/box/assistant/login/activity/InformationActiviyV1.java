/*
 * Shows the logged-in user's profile, balance and VIP price options, and lets the user buy VIP
 * time from their balance or request a fixed withdrawal. Balance, prices and withdrawal state are
 * read from the shared UserSession and AppCache, and after a purchase or withdrawal the activity
 * re-fetches the profile to rewrite that session. A purchase chains two signed API calls: paying
 * from the balance, then adding VIP days. Withdrawals go through WithdrawPresenter, which reports
 * back through the InfoView callbacks finishWithSave, openBindPhone and setBindStatus.
 */
package com.box.assistant.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.bean.AppDetailInfo;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.api.ApiClient;
import com.box.assistant.login.presenter.WithdrawPresenter;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.login.view.InfoView;
import com.box.assistant.main.dialog.WithdeawMoneyDialog;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Acts as both the screen and the InfoView that WithdrawPresenter calls back into, so presenter
 * results land in the methods below.
 */
public class InformationActiviyV1 extends BasicMvpActivity implements View.OnClickListener, InfoView {
    @BindView(R.id.img_back)
    View img_back;
    @BindView(R.id.head_icon)
    ImageView head_icon;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.iv_withdraw_money_30)
    ImageView iv_withdraw_money_30;
    @BindView(R.id.iv_withdraw_money_60)
    ImageView iv_withdraw_money_60;
    @BindView(R.id.iv_withdraw_money_100)
    ImageView iv_withdraw_money_100;
    /**
     * Session user captured by loadUserInfo when logged in. Later handlers re-read UserSession
     * instead, so this copy can lag behind a refresh.
     */
    public UserInfo userInfo;
    @BindView(R.id.tv_monthly_purchasers)
    TextView tv_monthly_purchasers;
    @BindView(R.id.tv_quarter_purchasers)
    TextView tv_quarter_purchasers;
    @BindView(R.id.tv_annual_purchasers)
    TextView tv_annual_purchasers;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.rl_withdraw_money_30)
    RelativeLayout rl_withdraw_money_30;
    @BindView(R.id.rl_withdraw_money_60)
    RelativeLayout rl_withdraw_money_60;
    @BindView(R.id.rl_withdraw_money_100)
    RelativeLayout rl_withdraw_money_100;
    @BindView(R.id.rl_month)
    RelativeLayout rl_month;
    @BindView(R.id.rl_season)
    RelativeLayout rl_season;
    @BindView(R.id.rl_year)
    RelativeLayout rl_year;
    @BindView(R.id.hint_month)
    TextView hint_month;
    @BindView(R.id.hint_season)
    TextView hint_season;
    @BindView(R.id.hint_year)
    TextView hint_year;

    /**
     * Defaults that updatePrices replaces with cached server prices. clickView and
     * updateButtonStates compare the balance against whatever values these hold at that moment.
     */
    private float monthPrice = 20.0f;     // 月价格
    private float quarterPrice = 54.0f;    // 季度价格
    private float yearPrice = 144.0f;      // 年度价格

    @BindView(R.id.price_month)
    TextView price_month;
    @BindView(R.id.price_season)
    TextView price_season;
    @BindView(R.id.price_year)
    TextView price_year;

    @BindView(R.id.orginal_price_month)
    TextView orginal_price_month;
    @BindView(R.id.orginal_price_season)
    TextView orginal_price_season;
    @BindView(R.id.orginal_price_year)
    TextView orginal_price_year;


    /**
     * Same object as this; kept so anonymous listeners and Rx callbacks can pass a Context to
     * toasts.
     */
    Context context;

    /**
     * Set from the launching intent in loadUserInfo and forwarded to BindPhoneActivity by
     * openBindPhone.
     */
    String openId = "";

    @Override
    protected BasePresenter createPresenter() {
        // onClick, showWithdrawDialog and the presenter calls cast presenter to WithdrawPresenter,
        // so that cast depends on this factory returning one.
        return buildPresenter();
    }

    protected WithdrawPresenter buildPresenter() {
        return new WithdrawPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.we_activity_personal_information);
        context = this;
        // The layout must be inflated before binding, and binding must finish before setListeners
        // and loadUserInfo touch the bound views.
        ButterKnife.bind(this);
        setListeners();
        loadUserInfo(savedInstanceState);
    }

    /**
     * Buys 30, 90 or 365 VIP days when the session balance covers the current price. For example,
     * a balance of 50 with the quarter price at 54 only shows the insufficient-balance toast, and
     * no request is sent.
     */
    @OnClick({R.id.rl_month, R.id.rl_season, R.id.rl_year})
    void clickView(View view) {
        UserInfo myInfo = UserSession.getUserInfo();
        float userVip = myInfo.money;
        switch (view.getId()) {
            case R.id.rl_month:
                if (userVip >= monthPrice) {
                    purchaseVip(monthPrice, 30);
                } else {
                    ToastUtil.showShortToast(context, "账户余额不足，请保持余额充足！");
                }
                break;
            case R.id.rl_season:
                if (userVip >= quarterPrice) {
                    purchaseVip(quarterPrice, 90);
                } else {
                    ToastUtil.showShortToast(context, "账户余额不足，请保持余额充足！");
                }
                break;
            case R.id.rl_year:
                if (userVip >= yearPrice) {
                    purchaseVip(yearPrice, 365);
                } else {
                    ToastUtil.showShortToast(context, "账户余额不足，请保持余额充足！");
                }
                break;

        }
    }

    /**
     * The signature is the MD5 hex of the sorted, concatenated parameter map. The amount is sent
     * as the float's string form, so 20.0f goes out as "20.0", and the signed map must hold
     * exactly the same strings as the request.
     */
    private void purchaseVip(float money, int times) {
        Map<String,String> paramsUpdateProfilePay = new HashMap<String,String>();
        paramsUpdateProfilePay.put("openid",UserSession.getUserInfo().openid);
        paramsUpdateProfilePay.put("num",money+"");
        String platformUpdateProfilePay = CommonUtil.sortAndConcat(paramsUpdateProfilePay,true,true);
        ApiClient.getInstance().payVipFromBalance(UserSession.getUserInfo().openid,
                money+"", CommonUtil.md5Hex(platformUpdateProfilePay)
                ).


                flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ResponseBody responseBody) throws Exception {
                        // A ResponseBody can be read only once, so the JSON is parsed from this
                        // single string() call.
                        JSONObject returnObj = new  JSONObject(responseBody.string());
                        int code = returnObj.getInt("code");
                        // Only a code of 0 (balance charged) leads to the add-days request, signed
                        // the same way over openid and days.
                        if (code == 0){


                            Map<String,String> paramsSubmitReport = new HashMap<String,String>();
                            paramsSubmitReport.put("openid",UserSession.getUserInfo().openid);
                            paramsSubmitReport.put("days",times+"");
                            String platform = CommonUtil.sortAndConcat(paramsSubmitReport,true,true);
                            return ApiClient.getInstance().addVipDays(UserSession.getUserInfo().openid,
                                    times+"",CommonUtil.md5Hex(platform));
                        }else {

                            ToastUtil.showShortToast(context, "购买失败!");
                            // An empty observable completes without emitting, so the subscriber
                            // below does not run and no profile refresh happens after a failed
                            // charge.
                            return io.reactivex.Observable.empty();
                        }
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String jsonStr = responseBody.string();
                        Log.i("InformationActiviy","设置vip返回的结果为 "+jsonStr);
                        JSONObject returnObj = new JSONObject(jsonStr);
                        int code = returnObj.getInt("code");
                        returnObj.getString("msg");

                        // Here code is the add-days result. A non-zero code means the balance was
                        // charged but the days were not added.
                        if (code != 0) {
                            ToastUtil.showShortToast(context, "支付失败了,请重试！!");
                        } else {
                            ToastUtil.showShortToast(context, "购买vip成功！");
                        }

                        // Runs whether or not the days were added, so the shown balance reflects
                        // the charge. A null activity is passed because this call is not tied to
                        // any BasicActivity lifecycle.
                        refreshUserInfo(null,UserSession.getUserInfo().openid);
                    }
                });
    }


    /**
     * The back button and the bind row use this activity as their listener, and the withdraw rows
     * use a method reference to the same onClick, so all of them are dispatched by the switch
     * there.
     */
    private void setListeners() {
        img_back.setOnClickListener(this);

        rl_withdraw_money_30.setOnClickListener(this::onClick);
        rl_withdraw_money_60.setOnClickListener(this::onClick);
        rl_withdraw_money_100.setOnClickListener(this::onClick);
        findViewById(R.id.rl_bind).setOnClickListener(this);


        // Draws the original prices struck through beside the current prices.
        orginal_price_month.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orginal_price_season.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orginal_price_year.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


    }


    /**
     * Each price string in the cached app details that is present replaces its default. It then
     * updates the price label and a per-month hint; for example, a quarter price of "54" gives
     * 54/3 = 18.00 and a year price of "144" gives 144/12 = 12.00. A non-numeric string makes
     * Float.valueOf throw NumberFormatException.
     */
    private void updatePrices() {
        AppDetailInfo appDetailInfo = AppCache.getAppDetailInfo();
        if (appDetailInfo!= null) {

            if(appDetailInfo.getMonth_price() != null){
                monthPrice = Float.valueOf(appDetailInfo.getMonth_price());
                price_month.setText("￥"+appDetailInfo.getMonth_price() );
                hint_month.setText("一个月 每个月" + appDetailInfo.getMonth_price()+"元" );

            }
            if(appDetailInfo.getQuarter_price() != null){
                quarterPrice = Float.valueOf(appDetailInfo.getQuarter_price());
                price_season.setText("￥"+appDetailInfo.getQuarter_price() );
                hint_season.setText("3个月 每个月" + formatMoney((float) Float.parseFloat(appDetailInfo.getQuarter_price())/3)+"元" );
            }
            if(appDetailInfo.getYear_price() != null){
                yearPrice = Float.valueOf(appDetailInfo.getYear_price());
                price_year.setText("￥"+appDetailInfo.getYear_price() );
                hint_year.setText("12个月 每个月" + formatMoney((float) Float.parseFloat(appDetailInfo.getYear_price())/12)+"元" );
            }

        }


        // Runs even when the cache is empty, so the purchase buttons are styled against the
        // default prices.
        updateButtonStates();
    }

    /**
     * Each purchase button gets one background and text color when the balance reaches its price
     * and another when it does not, using the same >= comparison clickView applies on tap.
     */
    private void updateButtonStates() {
        UserInfo myInfo = UserSession.getUserInfo();
        float userVip = myInfo.money;

        if (userVip >= monthPrice) {
            tv_monthly_purchasers.setBackgroundResource(R.drawable.main_share_btn_bg);
            tv_monthly_purchasers.setTextColor(Color.parseColor("#8A000000"));
        } else {
            tv_monthly_purchasers.setBackgroundResource(R.drawable.personal_buyvip_btn_uncheck);
            tv_monthly_purchasers.setTextColor(Color.parseColor("#FFEBEBEB"));
        }
        if (userVip >= quarterPrice) {
            tv_quarter_purchasers.setBackgroundResource(R.drawable.main_share_btn_bg);
            tv_quarter_purchasers.setTextColor(Color.parseColor("#8A000000"));
        } else {
            tv_quarter_purchasers.setBackgroundResource(R.drawable.personal_buyvip_btn_uncheck);
            tv_quarter_purchasers.setTextColor(Color.parseColor("#FFEBEBEB"));
        }
        if (userVip >= yearPrice) {
            tv_annual_purchasers.setBackgroundResource(R.drawable.main_share_btn_bg);
            tv_annual_purchasers.setTextColor(Color.parseColor("#8A000000"));
        } else {
            tv_annual_purchasers.setBackgroundResource(R.drawable.personal_buyvip_btn_uncheck);
            tv_annual_purchasers.setTextColor(Color.parseColor("#FFEBEBEB"));
        }
    }

    /**
     * Always gives two decimal places and at least one integer digit, for example 18f becomes
     * "18.00" and 0.5f becomes "0.50". DecimalFormat rounds half-even by default.
     */
    private String formatMoney(float i){
        DecimalFormat df = new DecimalFormat("####0.00");
        return String.valueOf(df.format(i));
    }

    /**
     * The openid extra is stored for openBindPhone. The views are filled only for a logged-in
     * session; otherwise they stay as inflated and the prices keep their defaults.
     */
    private void loadUserInfo(Bundle savedInstanceState) {
        String openId = getIntent().getStringExtra("openid");
        this.openId = openId;
        if (UserSession.isLoggedIn()) {
            userInfo = UserSession.getUserInfo();
            String headIcon = userInfo.headIcon;
            if (!TextUtils.isEmpty(headIcon)) {
                // Loads the avatar asynchronously, cropped to a circle, with the default head
                // image shown while loading and on error.
                Picasso.with(this).load(headIcon)
                        .placeholder(R.drawable.account_head_default)
                        .error(R.drawable.account_head_default)
                        .fit()
                        .centerCrop()
                        .transform(new CircleTransformation())
                        .tag("photoTag")
                        .into(head_icon);
            }
            tv_nickname.setText(userInfo.nickname);
            tv_level.setText(userInfo.vip_level + "级");
            tv_id.setText(userInfo.user_id);
            float vip = userInfo.money;
            // Float concatenation shows the raw value, so a balance of 50 appears as "￥50.0".
            tv_amount.setText("￥"+vip);
            // These thresholds match the fixed withdrawal amounts that onClick checks before
            // opening the dialog.
            if (vip>=100){
                iv_withdraw_money_100.setImageResource(R.drawable.icon_withdraw_money);
            }else {
                iv_withdraw_money_100.setImageResource(R.drawable.icon_insufficient_balance);
            }
            if (vip>=60){
                iv_withdraw_money_60.setImageResource(R.drawable.icon_withdraw_money);
            }else {
                iv_withdraw_money_60.setImageResource(R.drawable.icon_insufficient_balance);
            }
            if (vip>=30){
                iv_withdraw_money_30.setImageResource(R.drawable.icon_withdraw_money);
            }else {
                iv_withdraw_money_30.setImageResource(R.drawable.icon_insufficient_balance);
            }

            updatePrices();

        }
    }



    @Override
    public void onClick(View view) {
        float vip;
        switch (view.getId()) {
            case R.id.rl_birthday:
                ToastUtil.showShortToast(this,"敬请期待");
                break;
            case R.id.rl_head:
                ToastUtil.showShortToast(this,"敬请期待");
                break;
            case R.id.rl_nickname:
                ToastUtil.showShortToast(this,"敬请期待");
                break;
            case R.id.rl_sex:
                ToastUtil.showShortToast(this,"敬请期待");
                break;
            case R.id.img_back:
                finish();
                // falls through
            case R.id.btn_save:
                ((WithdrawPresenter) presenter).attach(this);
                break;
            case R.id.rl_bind:
                ((WithdrawPresenter) presenter).detach();
                break;
            // A money_status of true means a withdrawal is already in progress, and a new one is
            // blocked. Otherwise the amount is passed to the dialog as a negative value (-30
            // here), the sign that withdrawMoney receives.
            case R.id.rl_withdraw_money_30:
                if (UserSession.isLoggedIn()) {
                    vip = UserSession.getUserInfo().money;
                    if (UserSession.getUserInfo().money_status){
                        ToastUtil.showShortToast(context, "提现期间，无法再次提现");
                    }else {
                        if (vip>=30){
                            showWithdrawDialog(-30);
                        }else {
                            ToastUtil.showShortToast(context, "余额不足，不能提现");
                        }
                    }
                }
                break;
            case R.id.rl_withdraw_money_60:
                if (UserSession.isLoggedIn()) {
                    vip = UserSession.getUserInfo().money;
                    if (UserSession.getUserInfo().money_status){
                        ToastUtil.showShortToast(context, "提现期间，无法再次提现");
                    }else {
                        if (vip>=60){
                            showWithdrawDialog(-60);
                        }else {
                            ToastUtil.showShortToast(context, "余额不足，不能提现");
                        }
                    }
                }
                break;
            case R.id.rl_withdraw_money_100:
                if (UserSession.isLoggedIn()) {
                    vip = UserSession.getUserInfo().money;
                    if (UserSession.getUserInfo().money_status){
                        ToastUtil.showShortToast(context, "提现期间，无法再次提现");
                    }else {
                        if (vip>=100){
                            showWithdrawDialog(-100);
                        }else {
                            ToastUtil.showShortToast(context, "余额不足，不能提现");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Collects the payee details in a dialog. Input is rejected when the id is empty, the phone is
     * empty or shorter than 11 characters, or the name is empty; the dialog then stays open for
     * correction and is dismissed only after a valid request is handed to the presenter, bound to
     * the ON_DESTROY lifecycle event.
     */
    public void showWithdrawDialog(final float amount) {
        WithdeawMoneyDialog withdeawMoneyDialog = new WithdeawMoneyDialog();
        withdeawMoneyDialog.setListener(new WithdeawMoneyDialog.WithdrawListener() {
            @Override
            public void onConfirm(DialogFragment fragment, View view, String id, String phone, String name) {
                if (id == null || id.isEmpty() || phone == null || phone.isEmpty() || phone.length() < 11 || TextUtils.isEmpty(name)) {
                    ToastUtil.showShortToast(context, "输入格式错误");
                } else {
                    ((WithdrawPresenter) presenter).withdrawMoney(
                            InformationActiviyV1.this,
                            LifeCycleEvent.ON_DESTROY,
                            amount, id, phone, name);
                    fragment.dismiss();
                }
            }
        });
        withdeawMoneyDialog.show(getSupportFragmentManager(), "withdraw_show");
    }

    @Override
    public void finishWithSave() {
        this.setResult(Activity.RESULT_OK);
    }

    @Override
    public void openBindPhone() {
        // Opens phone binding for the openid this screen was launched with, using request code
        // 10001.
        BindPhoneActivity.start(this, openId,10001);
    }

    @Override
    public void setBindStatus(Boolean isSuccess) {
        if (isSuccess) {
            ToastUtil.showShortToast(this, "提现成功，请等待客服审核!");
            refreshUserInfo(this,UserSession.getUserInfo().openid);
        } else {
            ToastUtil.showShortToast(this, "未知错误，提现失败");
        }
    }

    /**
     * Re-fetches the profile through the login endpoint, signing openid and device_token the same
     * way purchaseVip signs its calls. On ret_code 0 with a non-null user block, six fields are
     * copied into the session user and saved before the balance views are redrawn.
     */
    public void refreshUserInfo(final BasicActivity activity, String openId) {
        Map<String, String> paramsEmpty = new HashMap<>();
        paramsEmpty.put("openid", openId);
        paramsEmpty.put("device_token", MyApplication.pushDeviceToken);
        String platformEmpty = CommonUtil.sortAndConcat(paramsEmpty, true, true);
        ApiRepository.login(activity, LifeCycleEvent.ON_DESTROY, openId, MyApplication.pushDeviceToken, CommonUtil.md5Hex(platformEmpty), new BaseSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                UserInfoResponse userInfoResponse = (UserInfoResponse) o;
                super.onNext(userInfoResponse);
                if (userInfoResponse.ret_code == 0) {
                    UserInfoResponse.UserInfo2 userInfo2 = userInfoResponse.userInfo;
                    if (userInfo2 != null) {
                        UserInfo userInfo = UserSession.getUserInfo();
                        userInfo.vip_level = userInfo2.vipLevel;
                        userInfo.valid_period = userInfo2.validPeriod;
                        userInfo.money = userInfo2.money;
                        userInfo.money_times = userInfo2.moneyTimes;
                        userInfo.packet_pos = userInfo2.packetPos;
                        userInfo.money_status = userInfo2.moneyStatus;
                        UserSession.saveUserInfo(userInfo);
                        // 刷新UI
                        updateUserViews(userInfo2);
                    }
                }
            }
        });
    }

    /**
     * Redraws only the balance text and the three withdrawal icons, using the same 100/60/30
     * thresholds as loadUserInfo.
     */
    private void updateUserViews(UserInfoResponse.UserInfo2 userInfo2) {
        tv_amount.setText("￥"+userInfo2.money);
        if (userInfo2.money>=100){
            iv_withdraw_money_100.setImageResource(R.drawable.icon_withdraw_money);
        }else {
            iv_withdraw_money_100.setImageResource(R.drawable.icon_insufficient_balance);
        }
        if (userInfo2.money>=60){
            iv_withdraw_money_60.setImageResource(R.drawable.icon_withdraw_money);
        }else {
            iv_withdraw_money_60.setImageResource(R.drawable.icon_insufficient_balance);
        }
        if (userInfo2.money>=30){
            iv_withdraw_money_30.setImageResource(R.drawable.icon_withdraw_money);
        }else {
            iv_withdraw_money_30.setImageResource(R.drawable.icon_insufficient_balance);
        }
    }

    /**
     * Launches this screen for a result, passing the openid that loadUserInfo reads back from the
     * intent.
     */
    public static void start(Activity activity,String openId,int requestCode) {
        Intent intent = new Intent(activity, InformationActiviyV1.class);
        intent.putExtra("openid", openId);
        activity.startActivityForResult(intent, requestCode);
    }

}

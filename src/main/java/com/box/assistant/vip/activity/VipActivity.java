/*
 * Runs the membership purchase screen: it shows month, quarter and year prices from the cached app
 * details, tracks the chosen tier and payment method, and on pay hands both to VipPayPresenter.
 * Tier clicks go through the presenter's chooseVipType, whose result is stored in the static
 * selectedType, while setSelectedType from VipView moves the checked background between rows.
 * PayHelper callbacks forward to the presenter for loading state and for recording the payment.
 * Enum prices are overwritten from the cache and shared process-wide.
 */
package com.box.assistant.vip.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.core.EventTracker;
import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.AppDetailInfo;
import com.box.assistant.pay.PayActivity;
import com.box.assistant.pay.PayHelper;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.UserSession;
import com.box.assistant.vip.payment.VipPayPresenter;
import com.box.assistant.vip.view.VipView;

import java.text.DecimalFormat;

public class VipActivity extends PayActivity implements View.OnClickListener, PayHelper.PayCallback, VipView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rl_month)
    RelativeLayout rl_month;
    @BindView(R.id.rl_season)
    RelativeLayout rl_season;
    @BindView(R.id.rl_year)
    RelativeLayout rl_year;
    @BindView(R.id.rl_wx)
    RelativeLayout rl_wx;
    @BindView(R.id.rl_zfb)
    RelativeLayout rl_zfb;
    @BindView(R.id.check_wx)
    ImageView check_wx;
    @BindView(R.id.check_zfb)
    ImageView check_zfb;
    @BindView(R.id.price_month)
    TextView price_month;
    @BindView(R.id.price_season)
    TextView price_season;
    @BindView(R.id.price_year)
    TextView price_year;
    //月度vip的价格
    private String monthPrice = AppCache.getAppDetailInfo().getMonth_price();
    @BindView(R.id.hint_month)
    TextView hint_month;
    @BindView(R.id.hint_season)
    TextView hint_season;
    @BindView(R.id.hint_year)
    TextView hint_year;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.orginal_price_month)
    TextView orginal_price_month;
    @BindView(R.id.orginal_price_season)
    TextView orginal_price_season;
    @BindView(R.id.orginal_price_year)
    TextView orginal_price_year;
    @BindView(R.id.zfb_discount)
    TextView zfb_discount;

    private VipType monthType;//月度会员
    private VipType seasonType;//季度会员
    private VipType yearType;//年度会员

    /**
     * Static, so it is shared by every instance and outlives the activity; onDestroy resets it,
     * and initPrices sets it again in each onCreate.
     */
    public static VipType selectedType = VipType.VIP_MONTH;//被选中的会员类型
    /**
     * Row currently drawn with the checked background; initViews sets it before any selection, and
     * setSelectedType unchecks it first.
     */
    private View selectedView;//被选中的view
    /**
     * 1 selects WeChat and 2 Alipay; the pay button treats any value other than 1 as Alipay.
     */
    private int payMethod = 1;//支付方式，默认微信支付，2.支付宝支付


    /**
     * onClick and the callbacks cast presenter to VipPayPresenter, so this and newVipPresenter
     * must keep returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newVipPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Binding must precede initViews and initPrices, which dereference the injected views.
        ButterKnife.bind(this);
        getPayHelper().setPayCallback(this);
        initViews();
        // Runs after initViews because it may call performClick on the Alipay row, which reaches
        // onClick only once the listener is set.
        initPrices();
        EventTracker.reportHit(1000);
    }

    /**
     * 初始化presenter
     */
    protected VipPayPresenter newVipPresenter() {
        return new VipPayPresenter(VipActivity.this);
    }

    private void initViews() {
        back.setOnClickListener(this);
        rl_month.setOnClickListener(this);
        rl_season.setOnClickListener(this);
        rl_year.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        pay.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with strike-through alone, crossing out the
        // original prices.
        orginal_price_month.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orginal_price_season.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orginal_price_year.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        zfb_discount.setText(Html.fromHtml(getString(R.string.zfb_discount)));

        // Matches the default VIP_MONTH selection so the first setSelectedType call has a row to
        // uncheck.
        selectedView = rl_month;

        ((VipPayPresenter) presenter).setPayCallback(getPayHelper());
    }

    /**
     * 设置价格
     */
    private void initPrices() {
        AppDetailInfo appDetailInfo = AppCache.getAppDetailInfo();
        // With no cached details, no text is filled in and the tier fields stay null, so
        // selectedType ends up null.
        if (appDetailInfo != null) {

            monthType = VipType.VIP_MONTH;
            if (appDetailInfo.getMonth_price() != null) {
                // Writes into the shared enum constant, so the cached price replaces the built-in
                // default for every later use of VIP_MONTH in the process.
                monthType.price = appDetailInfo.getMonth_price();
                price_month.setText("￥" + appDetailInfo.getMonth_price());
                hint_month.setText("一个月 每个月" + appDetailInfo.getMonth_price() + "元");
            }

            seasonType = VipType.VIP_SEASON;
            if (appDetailInfo.getQuarter_price() != null) {
                seasonType.price = appDetailInfo.getQuarter_price();
                price_season.setText("￥" + appDetailInfo.getQuarter_price());
                // Per-month figure: a quarter price of "68" gives 68 / 3 = 22.666…, shown as
                // 22.67; a non-numeric price makes parseFloat throw.
                hint_season.setText("3个月 每个月" + formatPrice(Float.parseFloat(appDetailInfo.getQuarter_price()) / 3) + "元");
            }

            yearType = VipType.VIP_YEAR;
            if (appDetailInfo.getYear_price() != null) {
                yearType.price = appDetailInfo.getYear_price();
                price_year.setText("￥" + appDetailInfo.getYear_price());
                // Same pattern over 12 months: "218" / 12 = 18.1666… formats as 18.17.
                hint_year.setText("12个月 每个月" + formatPrice(Float.parseFloat(appDetailInfo.getYear_price()) / 12) + "元");
            }

            if (appDetailInfo.getIs_wechat_hidden() != null) {
                if ("1".equals(appDetailInfo.getIs_wechat_hidden())) {
                    rl_wx.setVisibility(View.GONE);//微信支付不可用
                    // performClick runs onClick for the Alipay row, switching payMethod to 2 and
                    // swapping the checkmarks, since WeChat can no longer be chosen.
                    rl_zfb.performClick();
                }
            }

            if (appDetailInfo.getIs_zhifubao_hidden() != null) {
                if ("1".equals(appDetailInfo.getIs_zhifubao_hidden())) {
                    // Only the row is hidden; payMethod and the checkmarks are left unchanged
                    // here.
                    rl_zfb.setVisibility(View.GONE);//支付宝支付不可用
                }
            }
        }

        //默认选中月会员
        selectedType = monthType;
    }

    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 5.5 becomes "5.50"
     * and 0.333 becomes "0.33".
     */
    private String formatPrice(float price) {
        DecimalFormat format = new DecimalFormat("####0.00");
        return String.valueOf(format.format(price));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // Each tier row passes the current and the requested tier to the presenter and stores
            // whatever it returns as the new selection.
            case R.id.rl_month:
                //选中月度会员
                selectedType = ((VipPayPresenter) presenter).chooseVipType(selectedType, VipType.VIP_MONTH);
                EventTracker.reportHit(1001);
                break;
            case R.id.rl_season:
                //选中季度会员
                selectedType = ((VipPayPresenter) presenter).chooseVipType(selectedType, VipType.VIP_SEASON);
                EventTracker.reportHit(1002);
                break;
            case R.id.rl_year:
                //选中年度会员
                selectedType = ((VipPayPresenter) presenter).chooseVipType(selectedType, VipType.VIP_YEAR);
                EventTracker.reportHit(1003);
                break;
            case R.id.rl_wx:
                selectWechatPay();
                break;
            case R.id.rl_zfb:
                selectAlipayPay();
                break;
            // payMethod picks the route: 1 starts WeChat payment with the ON_DESTROY lifecycle
            // event, anything else sends the tier to dispatchPayInfo.
            case R.id.pay:
                if (payMethod == 1) {
                    //微信支付方式
                    ((VipPayPresenter) presenter).startWeChatPay(VipActivity.this, BasicActivity.LifeCycleEvent.ON_DESTROY, selectedType);
                } else {
                    //支付宝支付方式
                    ((VipPayPresenter) presenter).dispatchPayInfo(selectedType);
                }
                break;
        }
    }

    @Override
    public void setSelectedType(VipType type) {
        // The previous row is unchecked before the matching row is checked and remembered, so the
        // highlight moves rather than accumulates.
        this.selectedView.setBackgroundResource(R.drawable.bg_vip_item_uncheck);
        switch (type) {
            case VIP_MONTH:
                this.rl_month.setBackgroundResource(R.drawable.bg_vip_item_checked);
                this.selectedView = this.rl_month;
                break;
            case VIP_SEASON:
                this.rl_season.setBackgroundResource(R.drawable.bg_vip_item_checked);
                this.selectedView = this.rl_season;
                break;
            case VIP_YEAR:
                this.rl_year.setBackgroundResource(R.drawable.bg_vip_item_checked);
                this.selectedView = this.rl_year;
                break;
        }
    }

    /**
     * 选中微信支付方式
     */
    public void selectWechatPay() {
        // Re-selecting the current method does nothing; since payMethod starts at 1, a first
        // WeChat click changes nothing.
        if (payMethod != 1) {
            payMethod = 1;
            check_wx.setImageResource(R.drawable.pay_checked);
            check_zfb.setImageResource(R.drawable.pay_uncheck);
        }
    }

    /**
     * 选中支付宝支付方式
     */
    public void selectAlipayPay() {
        if (payMethod != 2) {
            payMethod = 2;
            check_zfb.setImageResource(R.drawable.pay_checked);
            check_wx.setImageResource(R.drawable.pay_uncheck);
        }
    }

    /**
     * 支付失败
     */
    @Override
    public void showPayFailed() {
        Toast.makeText(VipActivity.this, getString(R.string.zhifu_shibai), Toast.LENGTH_LONG).show();
    }

    /**
     * 支付成功
     */
    @Override
    public void showPaySuccess() {
        Toast.makeText(VipActivity.this, getString(R.string.zhifu_chenggong), Toast.LENGTH_LONG).show();
    }

    /**
     * 网络错误
     */
    @Override
    public void showNetworkError() {
        Toast.makeText(VipActivity.this, getString(R.string.wangluo_yichang), Toast.LENGTH_LONG).show();
    }

    /**
     * orderIds and productType are not used; the record is built from the user's openid, the
     * amount as a string and PayHelper's out-trade number.
     */
    @Override
    public void payWithOrder(String orderIds, int productType, int amount) {
        ((VipPayPresenter) presenter).submitPayRecord(VipActivity.this, UserSession.getUserInfo().openid, String.valueOf(amount), getPayHelper().getOutTradeNo());
    }

    @Override
    public void onPayStarted() {
        ((VipPayPresenter) presenter).showLoading();
    }

    @Override
    public void onPayFinished() {
        ((VipPayPresenter) presenter).hideLoading();
    }


    /**
     * 枚举所有的Vip类型
     */
    public enum VipType {
        //月度会员; 季度会员; 年度会员
        VIP_MONTH("28", "月度VIP", "vip_month", false), VIP_SEASON("68", "季度VIP", "vip_season", false), VIP_YEAR("218", "年度VIP", "vip_year", false);

        /**
         * Each constant receives its default price, display name and code here; initPrices later
         * overwrites price when the cache has one.
         */
        VipType(String price, String name, String code, boolean isChangeed) {
            this.price = price;
            this.name = name;
            this.code = code;
            this.isChangeed = isChangeed;
        }

        /**
         * Public and mutable on shared constants, so a change made by one screen is seen
         * everywhere in the process.
         */
        public String price;//此vip会员的金额
        public String name;//vip会员的名字
        public String code;//vip会员的code
        public boolean isChangeed;//是否做过切换

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // monthType is VIP_MONTH or, without cached details, null; the static field keeps this
        // value until the next initPrices runs.
        selectedType = monthType;//打开页面默认选择月度vip
    }
}

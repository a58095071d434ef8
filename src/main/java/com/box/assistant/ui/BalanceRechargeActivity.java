/*
 * Account top-up screen: the user types an amount, and a TextWatcher keeps it to at most one
 * decimal digit and mirrors it into tv_money_num. The pay button hands the amount to
 * PayManager.recharge tagged "ACCOUNT_RECHARGE". The result arrives later through
 * PayObserveManager, whose observer is added in onCreate and removed in onDestroy. A successful
 * result triggers a recharge query, and a failure shows a toast.
 */
package com.box.assistant.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.listener.PayObserveManager;
import com.box.assistant.util.PayManager;
import com.box.assistant.util.ToastUtil;

import java.util.Observable;
import java.util.Observer;

public class BalanceRechargeActivity extends BaseActivity {
    private static final String TAG = "-->>" +BalanceRechargeActivity.class.getSimpleName();
    @BindView(R.id.ll_wx_pay)
    LinearLayout ll_wx_pay;
    @BindView(R.id.ll_zfb_pay)
    LinearLayout ll_zfb_pay;
    @BindView(R.id.et_input_sum)
    EditText et_input_sum;

    @BindView(R.id.tv_money_num)
    TextView tv_money_num;


    /**
     * Channel code of the ll_wx_pay option, selected by default; the ll_zfb_pay branch only shows
     * a toast and never changes it.
     */
    private int payChannel = 235;
    private ProgressDialog progressDialog;

    /**
     * Results carrying any other PAY_RESULT_MSG tag are ignored; the tag compared here must match
     * the one passed to recharge in clickView.
     */
    private Observer payObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            Bundle bundle= (Bundle) arg;
            int errCode = bundle.getInt("PAY_RESULT_CODE");
            String query_tag = bundle.getString("PAY_RESULT_MSG");
            Log.d(TAG, ", errCode = " + errCode);
            Log.i(TAG, " extData标识为 " + query_tag);
            if ("ACCOUNT_RECHARGE".equals(query_tag)){
                if (errCode!=0){
                    Log.i(TAG, "支付失败，请重试!");
                    ToastUtil.showShortToast(getApplication(),"支付失败，请重试!");
                }else {
                    // On success the recharge is confirmed by querying with PayManager.outTradeNo,
                    // a static field of PayManager.
                    PayManager.queryRechargeResult(PayManager.outTradeNo);
                }
                if (progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.initWxApi();
        // Must be paired with the removal in onDestroy so results stop reaching a destroyed
        // activity.
        PayObserveManager.getUnique().addObserver(payObserver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_recharge;
    }

    @Override
    protected void setupInputListener() {
        et_input_sum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one digit after the point: "12.34" has 2 digits after index 2, so
                // it is cut to "12.3"; setText re-enters this watcher with the shorter text, and
                // return skips the remaining checks.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1 + 1);
                        et_input_sum.setText(s);
                        et_input_sum.setSelection(s.length());
                        return;
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_input_sum.setText(s);
                    et_input_sum.setSelection(2);
                }

                // A leading 0 may only be followed by a point: "05" is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_input_sum.setText(s.subSequence(0, 1));
                        et_input_sum.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "最终内容为 " + s.toString());
                if (TextUtils.isEmpty(s)){
                    // The other branch reads the field rather than s, so the label shows the text
                    // after any correction above.
                    tv_money_num.setText("\u00a50.0");
                }else {
                    tv_money_num.setText("\u00a5"+et_input_sum.getText());

                }
            }
        });
    }

    @OnClick({R.id.tv_pay_now,R.id.ll_zfb_pay,R.id.ll_wx_pay,R.id.ll_back})
    public void clickView(View view){
        switch (view.getId()){
            case R.id.tv_pay_now:
                String sum = et_input_sum.getText().toString();
                // Only emptiness is checked here; the amount goes to recharge as the typed string.
                if (TextUtils.isEmpty(sum)){
                    ToastUtil.showShortToast(this,"金额不能为空！");
                    return;
                }
                PayManager.recharge(sum, getResources().getString(R.string.recharge), "ACCOUNT_RECHARGE");
                break;
            case R.id.ll_wx_pay:
                // Reselecting the already chosen option does nothing.
                if (payChannel!= 235){
                    payChannel = 235;
                    ll_wx_pay.setBackgroundResource(R.drawable.vip_recharge_pay_selected);
                    ll_zfb_pay.setBackgroundResource(R.drawable.vip_recharge_pay_unselected);
                }
                break;
            case R.id.ll_zfb_pay:
                ToastUtil.showShortToast(this,"暂不支持支付宝!");
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        PayObserveManager.getUnique().deleteObserver(payObserver);
        super.onDestroy();
    }
}

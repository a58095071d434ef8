/*
 * Profile screen for the logged-in user: it fills the avatar, nickname, birthday and phone-binding
 * label from UserSession. Row taps go either to a WithdrawPresenter or to a coming-soon toast. The
 * presenter answers through InfoView: finishWithSave closes with RESULT_OK, and openBindPhone
 * opens BindPhoneActivity with this screen's openid. Back and save both call the presenter's
 * attach, and the bind row calls its detach.
 */
package com.box.assistant.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.login.presenter.WithdrawPresenter;
import com.box.assistant.login.view.InfoView;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.squareup.picasso.Picasso;

public class InformationActiviy extends BasicMvpActivity implements View.OnClickListener, InfoView {
    @BindView(R.id.img_back)
    View img_back;
    @BindView(R.id.head_icon)
    ImageView head_icon;
    @BindView(R.id.et_info_nickname)
    TextView et_info_nickname;
    @BindView(R.id.info_sex)
    TextView info_sex;
    @BindView(R.id.info_birthday)
    TextView info_birthday;
    @BindView(R.id.info_bindinfo)
    TextView info_bindinfo;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.rl_nickname)
    RelativeLayout rl_nickname;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.rl_bind)
    RelativeLayout rl_bind;
    @BindView(R.id.btn_save)
    TextView btn_save;

    Context context;
    /**
     * Starts empty, but initData overwrites it with the intent extra, which is null when the
     * starter gave none.
     */
    String openId = "";

    @Override
    protected BasePresenter createPresenter() {
        return newInfoPresenter();
    }

    protected WithdrawPresenter newInfoPresenter() {
        return new WithdrawPresenter(this);
    }

    public UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        this.context = this;
        ButterKnife.bind(this);
        bindListeners();
        initData(savedInstanceState);
    }

    private void bindListeners() {
        img_back.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_bind.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    private void initData(Bundle savedInstanceState) {
        openId = getIntent().getStringExtra("openid");
        // With no logged-in user every view keeps its layout default and userInfo stays null.
        if(UserSession.isLoggedIn()){
            userInfo = UserSession.getUserInfo();
            String imgUrl = userInfo.headIcon;
            // An empty URL skips Picasso, so the layout's image remains. Otherwise the default
            // head shows while loading and on error, and the image is fitted, center-cropped and
            // made round. The tag lets these requests be paused or cancelled as a group.
            if(!TextUtils.isEmpty(imgUrl)){
                Picasso.with(this).load(imgUrl).placeholder(R.drawable.account_head_default).error(R.drawable.account_head_default).fit().centerCrop()
                        .transform(new CircleTransformation()).tag("photoTag").into(head_icon);
            }
            et_info_nickname.setText(userInfo.nickname);
            info_birthday.setText(userInfo.birthday);
            // Binding status depends only on a stored phone number: empty or null shows not bound
            // (未绑定), anything else shows bound (已绑定).
            if(TextUtils.isEmpty(userInfo.phone_num)){
                info_bindinfo.setText("未绑定");
            } else {
                info_bindinfo.setText("已绑定");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // falls through: going back also saves
            case R.id.btn_save:
                ((WithdrawPresenter)presenter).attach(this);
                break;
            // These four rows only show a coming-soon toast (敬请期待).
            case R.id.rl_head:
                ToastUtil.showShortToast(this, "敬请期待");
                break;
            case R.id.rl_nickname:
                ToastUtil.showShortToast(this, "敬请期待");
                break;
            case R.id.rl_sex:
                ToastUtil.showShortToast(this, "敬请期待");
                break;
            case R.id.rl_birthday:
                ToastUtil.showShortToast(this, "敬请期待");
                break;
            // The bind row leaves the decision to the presenter's detach; this screen opens
            // BindPhoneActivity only through openBindPhone.
            case R.id.rl_bind:
                ((WithdrawPresenter)presenter).detach();
                break;
        }
    }

    @Override
    public void finishWithSave() {
        // RESULT_OK tells the screen that called start that a save happened.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void openBindPhone() {
        // Request code 10001 marks the bind result; on success BindPhoneActivity returns RESULT_OK
        // with the token under "token".
        BindPhoneActivity.start(this, openId, 10001);
    }

    /**
     * Launches for a result with the openid extra that initData reads.
     */
    public static void start(Activity context, String openid, int requestCode) {
        Intent intent = new Intent(context, InformationActiviy.class);
        intent.putExtra("openid", openid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setBindStatus(Boolean bind) {

    }
}

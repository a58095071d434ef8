/*
 * Shows the user's profile header (avatar, names, remaining VIP time and balance) above an
 * eight-cell grid of function entries, and keeps both current. The header is filled from the
 * cached UserSession in initView and again whenever userObserver, registered in onCreate and
 * removed in onDestroy, receives a login or logout value. onResume and onVisible fetch fresh user
 * info from the server, decrypt it, save it to the session and then call login() on the same
 * manager that userObserver listens to. A red dot on the fourth grid cell follows the
 * "push_new_msg" preference. It is re-read after layout, when the message center returns and on
 * event bus message 757.
 */
package com.box.assistant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.entity.LoginUserEntity;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PreferenceStore;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalProfileFragment extends BaseFragment {

    private static final String logTag = "-->>" + PersonalProfileFragment.class.getSimpleName();

    @BindView(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @BindView(R.id.tv_user_boxid)
    TextView tv_user_boxid;
    @BindView(R.id.tv_vip_excess_time)
    TextView tv_vip_excess_time;
    @BindView(R.id.tv_gross_amount)
    TextView tv_gross_amount;
    @BindView(R.id.iv_crown)
    ImageView iv_crown;
    @BindView(R.id.ll_vip_recharge)
    LinearLayout ll_vip_recharge;
    @BindView(R.id.tv_vip_entrance)
    TextView tv_vip_entrance;
    @BindView(R.id.rv_function_list)
    RecyclerView rv_function_list;

    /**
     * initView replaces this list with the profile_function_list resource entries, so the grid
     * order comes from that array.
     */
    private List<String> functionNames = new ArrayList<>();

    /**
     * Indexed by adapter position, so entry i is the icon for the i-th name; the string array must
     * have at most these eight entries, and the click switch in initData relies on the same order.
     */
    private int[] functionIcons = {
            R.drawable.personal_profile_my_wallet,
            R.drawable.personal_profile_vip_recharge,
            R.drawable.personal_profile_invite_friends,
            R.drawable.personal_profile_remind_icon,
            R.drawable.personal_profile_favorite_icon,
            R.drawable.personal_profile_mod_upload,
            R.drawable.profile_mod_make_icon,
            R.drawable.personal_profile_feedback_icon
    };

    private FunctionAdapter functionAdapter;
    private FunctionClickListener functionClickListener;
    private ProfileListener profileListener;
    /**
     * Badge view in the fourth grid cell. It is null until the post-layout lookup in initView
     * finds it and stays null if that cell was never laid out; in that case updateRedDot only
     * reads the preference.
     */
    private ImageView redDotView;

    /**
     * Implemented by the host activity and picked up in onAttach; it handles clicks on the third
     * grid cell.
     */
    public interface FunctionClickListener {
        void onFunctionClick(View clickedView, int position);
    }

    class FunctionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public FunctionAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The layout position is the index into functionIcons, so the icons follow the
            // on-screen order.
            int position = helper.getLayoutPosition();
            helper.setImageResource(R.id.iv_icon, functionIcons[position]);
            helper.setText(R.id.tv_text, item);
            if(position == 3) {
                Log.d(TAG, "-->> 构建了 消息中心");
            }
        }

    }

    public static PersonalProfileFragment lazyLoadIfNeeded() {
        // Each call returns a new instance with no arguments bundle set.
        return new PersonalProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

        // Paired with deleteObserver in onDestroy.
        UserObserveManager.getInstance().addObserver(userObserver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_profile;
    }

    @Override
    protected void initView() {
        // functionNames is reassigned before the adapter is built, so the adapter gets the
        // resource list.
        functionNames = Arrays.asList(getResources().getStringArray(R.array.profile_function_list));

        // Three columns: eight entries give three rows, with two cells in the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_function_list.setHasFixedSize(true);
        rv_function_list.setLayoutManager(gridLayoutManager);
        functionAdapter = new FunctionAdapter(R.layout.personal_profile_recycle_item_function, functionNames);
        rv_function_list.setAdapter(functionAdapter);
        // Turning nested scrolling off keeps the grid from taking part in nested scrolling with an
        // enclosing scroll container.
        rv_function_list.setNestedScrollingEnabled(false);

        // Fills the header from the cached session; when logged out it does nothing and the layout
        // defaults stay.
        updateUserInfo();

        // 等界面布局完成后再取消息中心一项的小红点
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // getViewByPosition returns null when no view holder exists for position 3, so
                // redDotView may stay null.
                redDotView = (ImageView) functionAdapter.getViewByPosition(rv_function_list, 3, R.id.iv_badge_dot);
                Log.d(logTag, "小红点1 " + redDotView + " , " + rv_function_list.findViewHolderForLayoutPosition(3));
                updateRedDot();
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Both onVisible and onResume start a server sync when logged in, so each of them issues
        // its own request.
        if(UserSession.isLoggedIn()) {
            syncUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(UserSession.isLoggedIn()) {
            syncUserInfo();
        }
    }

    // 显示（更新）小红点
    private void updateRedDot() {
        boolean show = false;
        try {
            // A stored value of another type throws ClassCastException and leaves show false, so
            // the dot is hidden.
            show = PreferenceStore.create(getActivity()).getBoolean("push_new_msg", false);

            Log.i(logTag, " , 是否有小红点 " + show);
        } catch (ClassCastException e) {
            Log.d(logTag, "setRedDot " + e.getMessage());
        }

        // Before the badge view is found, only the flag is read; the view follows on the first
        // call after the lookup.
        if(redDotView != null) {
            if(show) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Positions match the order of profile_function_list and functionIcons; a position outside
        // 0 to 7 falls through the switch with no effect.
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        if(UserSession.isLoggedIn()) {
                            startActivity(new Intent(getContext(), MyWalletActivity.class));
                        } else {
                            ToastUtil.showShortToast(getContext(), "请先登录账户！");
                        }
                        break;
                    case 1:
                        if(UserSession.isLoggedIn()) {
                            startActivity(new Intent(getContext(), com.box.assistant.vip.activity.VipActivity.class));
                        } else {
                            ToastUtil.showShortToast(getContext(), "请先登录账户！");
                        }
                        break;
                    case 2:
                        // Invite is handed to the host activity; with no listener attached the
                        // click does nothing.
                        if(functionClickListener != null) {
                            functionClickListener.onFunctionClick(view, 2);
                        }
                        break;
                    case 3:
                        if(UserSession.isLoggedIn()) {
                            // Request code 431 brings control back to onActivityResult, which
                            // re-reads the flag; meanwhile the flag is cleared and the dot hidden
                            // at once, before the message center returns.
                            startActivityForResult(new Intent(getContext(), MessageCenterActivity.class), 431);
                            PreferenceStore.create(getActivity()).putBoolean("push_new_msg", false);
                            if (redDotView != null) {
                                redDotView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showShortToast(getContext(), "请先登录账户！");
                        }
                        break;
                    case 4:
                        if(UserSession.isLoggedIn()) {
                            startActivity(new Intent(getContext(), MyFavoriteActivity.class));
                        } else {
                            ToastUtil.showShortToast(getActivity(), "请先登录账户！");
                        }
                        break;
                    case 5:
                        ToastUtil.showShortToast(getContext(), "功能开发中，敬请期待！");
                        break;
                    case 6:
                        ToastUtil.showShortToast(getContext(), "功能开发中，敬请期待！");
                        break;
                    case 7:
                        // Feedback opens without a login check.
                        startActivity(new Intent(getContext(), SuggestionActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is kept only when the context implements FunctionClickListener; otherwise
        // clicks on position 2 are ignored.
        if (context instanceof FunctionClickListener) {
            functionClickListener = (FunctionClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referring to the detached activity.
        functionClickListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is a shared instance, so without this it would keep notifying, and holding,
        // a destroyed fragment.
        UserObserveManager.getInstance().deleteObserver(userObserver);
    }

    /**
     * The login row opens the login screen when logged out and is handed to the profile listener
     * when logged in. ll_vip_recharge opens recharge without a login check; it is shown by
     * updateUserInfo and hidden by showLoggedOutState.
     */
    @OnClick({ R.id.iv_setting, R.id.rl_personal_profile_login, R.id.ll_vip_recharge })
    public void clickView(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.rl_personal_profile_login:
                if(!UserSession.isLoggedIn()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else if (profileListener != null) {
                    profileListener.onViewClick(clickedView);
                }
                break;
            case R.id.ll_vip_recharge:
                startActivity(new Intent(getContext(), com.box.assistant.vip.activity.VipActivity.class));
                break;
        }
    }

    private Observer userObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // arg is unboxed to int, so a null or non-Integer arg throws. TYPE_LOGIN reloads user info,
            // TYPE_LOGOUT shows the logged-out state, and other values are ignored.
            switch ((int)arg) {
                case UserObserveManager.TYPE_LOGIN:
                    updateUserInfo();
                    break;
                case UserObserveManager.TYPE_LOGOUT:
                    showLoggedOutState();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code refreshes the dot, a cancelled return included.
            case 431:
                updateRedDot();
                break;
        }
    }

    private void updateUserInfo() {
        if(UserSession.isLoggedIn()) {
            // userInfo is used without a null check, so the session must hold user info whenever
            // isLoggedIn returns true.
            UserInfo userInfo = UserSession.getUserInfo();

            String url = userInfo.headIcon;
            // An empty URL leaves the image the avatar view already shows, which after a logout is
            // the logged-out drawable.
            if (!TextUtils.isEmpty(url)) {
                // 加载用户头像
                Picasso.with(getActivity())
                        .load(url)                             // 图片的URL地址
                        .placeholder(R.drawable.personal_profile_user_logout).error(R.drawable.personal_profile_user_logout)
                        .fit().centerCrop()
                        .transform(new CircleTransformation())
                        .tag("photoTag")
                        .into(iv_user_avatar);
            }

            // showLoggedOutState hides this row, so it has to be shown again here on each login.
            ll_vip_recharge.setVisibility(View.VISIBLE);

            // 设置充值 或 续费 VIP
            if (UserSession.isVip()) {
                iv_crown.setVisibility(View.VISIBLE);
                tv_vip_entrance.setText(R.string.renewal_vip);
            } else {
                iv_crown.setVisibility(View.GONE);
                tv_vip_entrance.setText(R.string.recharge_vip);
            }

            // 加载用户昵称信息
            tv_user_nickname.setText(userInfo.getThirdNickname());
            // 加载用户盒子昵称
            tv_user_boxid.setVisibility(View.VISIBLE);
            tv_user_boxid.setText(userInfo.nickname);

            // formatValidPeriod returns the literal "0" when there is no period or it has expired,
            // and duration text otherwise; formatDuration's text always contains 小时 and 分, so it
            // never equals "0".
            String valid_period = formatValidPeriod(userInfo.valid_period);
            if (!"0".equals(valid_period)) {
                tv_vip_excess_time.setTextColor(getResources().getColor(R.color.text_color_FFBE29));
                tv_vip_excess_time.setText(valid_period);
            } else {
                tv_vip_excess_time.setTextColor(getResources().getColor(R.color.half_black));
                tv_vip_excess_time.setText(R.string.not_vip);
            }

            // money is appended in float form, so 12.5 shows as "¥ 12.5" and 10 as "¥ 10.0".
            tv_gross_amount.setText("¥ " + userInfo.money);
            tv_gross_amount.setTextColor(getResources().getColor(R.color.text_color_tag_orange));
        }
    }

    private void showLoggedOutState() {
        // The visibility checks only skip redundant calls; the row ends up GONE either way.
        if (ll_vip_recharge.getVisibility() == View.VISIBLE) {
            ll_vip_recharge.setVisibility(View.GONE);
        }
        if (iv_crown.getVisibility() == View.VISIBLE) {
            iv_crown.setVisibility(View.GONE);
        }

        iv_user_avatar.setImageResource(R.drawable.personal_profile_user_logout);
        tv_user_nickname.setText(R.string.click_login);
        // INVISIBLE rather than GONE keeps the box id's space, so the header does not shift on
        // logout.
        tv_user_boxid.setVisibility(View.INVISIBLE);
        tv_vip_excess_time.setText(R.string.asterisk);
        tv_vip_excess_time.setTextColor(getResources().getColor(R.color.text_color_bold_black));
        tv_gross_amount.setText(R.string.asterisk);
        tv_gross_amount.setTextColor(getResources().getColor(R.color.text_color_bold_black));
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Called on the main thread; priority 10 puts it ahead of lower-priority subscribers to the
     * same Message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void refresh(Message message) {
        switch (message.what) {
            case 757:
                // 显示小红点
                if (functionAdapter != null) {
                    updateRedDot();
                }
                break;
        }
    }

    public interface ProfileListener {
        void onViewClick(View v);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null removes it.
     */
    public void setProfileListener(ProfileListener profileListener) {
        this.profileListener = profileListener;
    }

    private String formatValidPeriod(String valid_period) {
        String duration = "0";
        // valid_period is treated as epoch seconds and compared with the current time, so an
        // expiry 90061 seconds away passes 90061 to formatDuration. A non-numeric string throws
        // NumberFormatException to the caller.
        if (!TextUtils.isEmpty(valid_period) && Integer.parseInt(valid_period) > System.currentTimeMillis()/1000) {
            duration = formatDuration(Integer.parseInt(valid_period) - System.currentTimeMillis()/1000);
        }
        return duration;
    }

    /**
     * Splits a positive number of seconds into days, hours and minutes and drops leftover seconds.
     * For 90061: day 1, hour (90061-86400)/3600 = 1, minute (3661-3600)/60 = 1, giving "1天1小时1分".
     * For 3599 the result is "00小时59分": the day part is left out when zero, and zero hours or
     * minutes are written as "00". Nonzero values get no padding, so 5 hours shows as "5小时".
     */
    private static String formatDuration(long timestamp) {
        Integer MINUTE = 60;                // 1分钟的秒数
        Integer HOUR = MINUTE * 60;         // 1小时的秒数
        Integer DAY = HOUR * 24;            // 24小时的秒数

        Long day = timestamp / DAY;
        Long hour = (timestamp - day * DAY) / HOUR;
        Long minute = (timestamp - day * DAY - hour * HOUR) / MINUTE;

        StringBuffer sb = new StringBuffer();
        if(day > 0) {
            sb.append(day+ "天");
        }
        if(hour > 0) {
            sb.append(hour + "小时");
        } else {
            sb.append("00小时");
        }
        if(minute > 0) {
            sb.append(minute + "分");
        } else {
            sb.append("00分");
        }
        return sb.toString();
    }

    private void syncUserInfo() {
        // The request sends openid, push token and Android id, plus source: the MD5 hex digest of
        // those three params after CommonUtil.sortAndConcat.
        String openid = UserSession.getUserInfo().openid;
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("device_token", MyApplication.pushDeviceToken);
        String android_id = DeviceUtil.getAndroidId(getContext());
        params.put("android_id", android_id);
        String source = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));

        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // may touch views and the session.
        RetrofitClient
                .getService()
                .fetchUserInfo(openid, MyApplication.pushDeviceToken, source, android_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() reads the whole body; an IOException is caught below and
                            // only logged.
                            String response = value.string();
                            Log.i(logTag, response);
                            String encryptKey = "YOUR_RESPONSE_KEY";
                            String decrypt = AesDecryptor.decrypt(encryptKey, response);
                            // The decrypted text is split on NUL characters, and only the first
                            // segment is parsed as JSON.
                            String[] split = decrypt.split("\0");
                            Log.i(PersonalProfileFragment.logTag, "decrypt-->>" + decrypt);
                            Log.i(logTag, " 用户 = " + split[0]);

                            if (split != null && split.length > 0) {

                                LoginUserEntity userEntity = GsonUtils.fromJson(split[0], LoginUserEntity.class);
                                Log.i(PersonalProfileFragment.logTag, "用户信息为 " + userEntity.toString());
                                // Only code 0 with a non-null data block updates the cache; any
                                // other response leaves the session unsaved.
                                if (userEntity.getCode() == 0) {
                                    LoginUserEntity.DataBean data = userEntity.getData();
                                    if(data != null) {
                                        UserInfo userInfo = UserSession.getUserInfo();
                                        userInfo.openid = data.getOpen_id();
                                        userInfo.nickname = data.getBox_id();
                                        // Float.valueOf throws on a non-numeric balance; the
                                        // generic catch logs it, and the save and login() below
                                        // are skipped.
                                        userInfo.money = Float.valueOf(data.getAccount_money());
                                        userInfo.packet_pos = data.getPacket_pos();
                                        userInfo.valid_period = data.getVip_period();
                                        userInfo.invite_code = data.getInvite_code();
                                        // 保存用户信息
                                        UserSession.saveUserInfo(userInfo);
                                        // 发布用户信息更新通知
                                        UserObserveManager.getInstance().login();
                                    }
                                }
                            }
                        } catch(IOException e) {
                            e.printStackTrace();
                            Log.i(PersonalProfileFragment.logTag, "错误1 " + e.getMessage());
                        } catch(Exception e) {
                            e.printStackTrace();
                            Log.i(PersonalProfileFragment.logTag, "错误2 " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged, and no retry is made.
                        Log.i(PersonalProfileFragment.logTag, "错误3 " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

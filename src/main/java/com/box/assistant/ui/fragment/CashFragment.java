package com.box.assistant.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.GdtData;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.dialog.LoginPopup;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.entity.LoginUserEntity;
import com.box.assistant.listener.LoginQQListener;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.main.fragment.OpenRedPacketDialogFragment;
import com.box.assistant.main.fragment.RedPacketDialogFragment;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * 领红包
 */
public class CashFragment extends BaseFragment implements RedPacketDialogFragment.RedPacketOpenListener, NativeExpressAD.NativeExpressADListener {

    private static final String LOG_TAG = "-->>" + CashFragment.class.getSimpleName();

    @BindView(R.id.rv_redpacket_list)
    RecyclerView rv_redpacket_list;

    @BindView(R.id.tv_share_tips)
    TextView tv_share_tips;

    @BindView(R.id.tv_invite_tips)
    TextView tv_invite_tips;

    @BindView(R.id.rl_adv)
    RelativeLayout rl_adv;

    int adFailCount = 0;

    private List<String> redPacketList = new ArrayList<>();

    private RedPacketAdapter adapter;

    private OnViewClickListener viewClickListener;// 中转view 点击事件通知给宿主

    private LoginPopup loginDialog;

    /***
     * qq 登陆
     */
    private Tencent tencent;
    private LoginQQListener loginQQListener;

    private String[] packetStates;

    private int currentPosition;

    private NativeExpressADView adView;

    private NativeExpressAD nativeExpressAD;

    private final CompositeDisposable disposables = new CompositeDisposable();


    private Observer userObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            int action = (int) arg;
            switch (action) {
                case UserObserveManager.TYPE_REFRESH:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.rl_share_get_vip, R.id.rl_invite_get_cash, R.id.iv_shake})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.rl_share_get_vip:
                notifyViewClick(view);
                break;
            case R.id.rl_invite_get_cash:
                notifyViewClick(view);
                break;
            case R.id.iv_shake:
                notifyViewClick(view);
                break;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rl_adv != null) {
            if (!UserSession.isVip()) {
                loadAd();
                rl_adv.setVisibility(View.VISIBLE);
            } else {
                rl_adv.setVisibility(View.GONE);
            }
        }
    }

    public static CashFragment lazyLoadIfNeeded() {
        Bundle args = new Bundle();
        CashFragment fragment = new CashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        //android qq appid
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        UserObserveManager.getInstance().addObserver(userObserver);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        for (int i = 0; i < 9; i++) {
            redPacketList.add("1");
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_redpacket_list.setHasFixedSize(true);
        rv_redpacket_list.setLayoutManager(gridLayoutManager);
        adapter = new RedPacketAdapter(R.layout.redpacket_recycle_item_new, redPacketList);
        rv_redpacket_list.setAdapter(adapter);
        rv_redpacket_list.setNestedScrollingEnabled(false);

        if (!UserSession.isVip()) {
            loadAd();
        }
    }

    @Override
    protected void initData() {
        loginQQListener = new LoginQQListener(getContext(), () -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

        /**=====================领取红包===================*/
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.showShortToast(getContext(), "请先登录账户");

                    if (loginDialog == null) {
                        loginDialog = new LoginPopup();
                    }
                    loginDialog.show(getActivity());
                    loginDialog.setLoginListener(new OnLoginListener() {
                        /**
                         * 微信登陆
                         */
                        @Override
                        public void leftButton() {
                            loginWeChat(getActivity());
                        }

                        /**
                         * QQ登陆
                         */
                        @Override
                        public void rightButton() {
                            loginQQ(getActivity(), loginQQListener);
                        }
                    });
                    return;
                }

                packetStates = getPacketStates();
                if ("1".equals(packetStates[position])) {
                    currentPosition = position;
                    showRedPacketDialog();
                } else {
                    ToastUtil.showShortToast(getContext(), "今天已经领取过红包，请明天再来");
                }
            }
        });
    }

    private void showRedPacketDialog() {
        RedPacketDialogFragment dialogFragment = new RedPacketDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.show(getChildFragmentManager(), "redpacket_show");
    }

    private void showOpenRedPacketDialog(float money) {
        OpenRedPacketDialogFragment dialog = OpenRedPacketDialogFragment.newInstance(money);
        dialog.show(getChildFragmentManager(), "redpacket_open");
    }

    public void notifyViewClick(View v) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(v);
        }
    }

    @Override
    protected void setContext(Context context) {
        super.setContext(context);
        if (context instanceof OnViewClickListener) {
            viewClickListener = (OnViewClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        viewClickListener = null;
    }

    @Override
    public void onRedPacketOpen(DialogFragment dialog, View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                dialog.dismiss();
                break;
            case R.id.iv_redpacket_open:
                packetStates[currentPosition] = "0";

                String pos = StringUtil.join("", packetStates);
                Log.i("-->>打开红包", pos + ",currentPosition= " + currentPosition);
                Map<String, String> params = new HashMap<>();
                String openId = UserSession.getUserInfo().openid;
                params.put("open_id", openId);
                params.put("pos", pos);
                String androidId = DeviceUtil.getAndroidId(getContext());
                params.put("android_id", androidId);
                String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));

                RetrofitClient.getService()
                        .openRedPacket(openId, pos, sign, androidId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(@NonNull Object response) {
                                handleResponse((ResponseBody) response);
                            }

                            public void handleResponse(ResponseBody response) {
                                try {
                                    String json = AesDecryptor.decrypt("YOUR_AES_KEY", response.string());
                                    String[] arrays = json.split("\u0000");
                                    if (arrays != null && arrays.length > 0) {
                                        Log.i(LOG_TAG, "领红包 返回结果 = " + arrays[0]);
                                        JSONObject jsonObject = new JSONObject(arrays[0]);

                                        int code = jsonObject.getInt("code");
                                        String msg = jsonObject.optString("msg");
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        float money = data != null ? (float) data.optDouble("num") : 0f;

                                        switch (code) {
                                            case 0:
                                                showOpenRedPacketDialog(money);
                                                fetchUserInfo();
                                                break;
                                            case -1:
                                                ShareRedPacketDialog shareDialog = new ShareRedPacketDialog();

                                                shareDialog.setListener(new ShareRedPacketDialog.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(DialogFragment dialog, View v, int position) {
                                                        switch (position) {
                                                            case 0:
                                                                shareDialog.dismiss();
                                                                notifyViewClick(v);
                                                                break;
                                                            case 1:
                                                                shareDialog.dismiss();
                                                                notifyViewClick(v);
                                                                break;
                                                        }
                                                    }
                                                });
                                                shareDialog.show(getChildFragmentManager(), ShareRedPacketDialog.TAG);
                                                break;

                                        }
                                        ToastUtil.showShortToast(getContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtil.showShortToast(getContext(), "网络错误，请稍后重试");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                break;
        }
    }

    /**
     * 微信登陆
     */
    public void loginWeChat(Activity activity) {
        LoadingDialogHelper.show(activity, "正在加载");
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");


        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    /**
     * QQ 登陆
     */
    public void loginQQ(Activity activity, IUiListener qqListener) {

        // 检查是否已登录
        if (!tencent.isSessionValid()) {
            LoadingDialogHelper.show(activity, "正在加载");
            tencent.login(activity, "all", qqListener);

        }

    }

    public String[] getPacketStates() {
        UserInfo userInfo = UserSession.getUserInfo();
        String pos = userInfo.packet_pos;
        if (pos == null) {
            pos = "1111111111";
        }

        char[] states = pos.toCharArray();

        String[] newStates = new String[10];
        for (int i = 0; i < states.length; i++) {
            newStates[i] = states[i] + "";
        }
        return newStates;

    }

    private void fetchUserInfo() {
        String openId = UserSession.getUserInfo().openid;
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("device_token", MyApplication.pushDeviceToken);
        String androidId = DeviceUtil.getAndroidId(getContext());
        params.put("android_id", androidId);

        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));
        RetrofitClient.getService()
                .syncUserInfo(openId, MyApplication.pushDeviceToken, sign, androidId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object response) {
                        handleResponse((ResponseBody) response);
                    }

                    public void handleResponse(ResponseBody response) {
                        try {
                            String json = response.string();
                            Log.i(LOG_TAG, json);
                            String result = AesDecryptor.decrypt("YOUR_AES_KEY", json);
                            String[] arrays = result.split("\u0000");
                            Log.i(LOG_TAG, "decrypt-->>" + result);
                            Log.i(LOG_TAG, " 用户 = " + arrays[0]);

                            if (arrays != null && arrays.length > 0) {
                                LoginUserEntity loginUserEntity = GsonUtils.fromJson(arrays[0], LoginUserEntity.class);

                                Log.i(LOG_TAG, "用户信息为 " + loginUserEntity.toString());

                                if (loginUserEntity.getCode() == 0) {
                                    LoginUserEntity.DataBean data = loginUserEntity.getData();
                                    if (data != null) {
                                        UserInfo userInfo = UserSession.getUserInfo();
                                        userInfo.openid = data.getOpen_id();
                                        userInfo.nickname = data.getBox_id();
                                        userInfo.money = Float.valueOf(data.getAccount_money());
                                        userInfo.packet_pos = data.getPacket_pos();
                                        userInfo.valid_period = data.getVip_period();
                                        userInfo.invite_code = data.getInvite_code();

                                        UserSession.saveUserInfo(userInfo);
                                        UserObserveManager.getInstance().refresh();
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i(LOG_TAG, "错误1 " + e.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i(LOG_TAG, "错误2 " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.i(LOG_TAG, "错误3 " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    private static class RedPacketAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RedPacketAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            String pos = UserSession.getUserInfo().packet_pos;
            if (pos == null) {
                pos = "1111111111";
            }

            char[] states = pos.toCharArray();

            String[] newStates = new String[10];
            for (int i = 0; i < states.length; i++) {
                newStates[i] = states[i] + "";
            }
            if ("1".equals(newStates[helper.getAdapterPosition()])) {
                helper.setImageResource(R.id.iv_redpacket, R.drawable.redpackt_item_unreceived_bg);
            } else {
                helper.setImageResource(R.id.iv_redpacket, R.drawable.redpackt_item_received_bg);
            }
        }
    }

    @Override
    public void onDestroy() {
        UserObserveManager.getInstance().deleteObserver(userObserver);
        disposables.clear();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public interface OnViewClickListener {
        void onViewClick(View v);
    }

    //广点通广告
    public void loadAd() {
        if (nativeExpressAD == null) {
            nativeExpressAD = new NativeExpressAD(getContext(), new com.qq.e.ads.nativ.ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), GdtData.GDT_APPID, GdtData.PC6_GAMEDETAIL_ADID, this);
        }
        nativeExpressAD.setBrowserType(BrowserType.Inner);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);

        // 1代表拉取广告数量
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adFailCount < 3) {
            adFailCount++;
            loadAd();
            return;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list.size() <= 0) {
            if (adFailCount < 3) {
                adFailCount++;
                loadAd();
            }
        } else {
            if (adView != null) {
                adView.destroy();
            }
            adView = list.get(0);
            adView.render();
            if (rl_adv.getChildCount() > 0) {
                rl_adv.removeAllViews();
            }
            if (rl_adv.getVisibility() != View.VISIBLE) {
                rl_adv.setVisibility(View.VISIBLE);
            }
            rl_adv.addView(adView);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

        EventTracker.reportCollect("广告点击", "游戏详情广告");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}

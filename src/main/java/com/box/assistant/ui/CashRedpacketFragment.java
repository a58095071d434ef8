package com.box.assistant.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.LoginPopup;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.listener.LoginQQListener;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.main.fragment.OpenRedPacketDialogFragment;
import com.box.assistant.main.fragment.RedPacketDialogFragment;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qq.e.comm.util.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CashRedpacketFragment extends BaseFragment implements RedPacketDialogFragment.RedPacketOpenListener {


    @BindView(R.id.rv_redpacket_list)
    RecyclerView rv_redpacket_list;
    private RedPacketAdapter adapter;
    private List<String> packetList = new ArrayList<>();
    private LoginPopup loginDialog;
    private Tencent tencent;
    private LoginQQListener loginQQListener;
    private ViewClickListener listener;
    private int clickedPosition;
    private String[] packetStatus;
    private Disposable openPacketDisposable;

    @OnClick({R.id.rl_share_get_vip, R.id.rl_invite_get_cash})
    public void clickView(View view) {
        handleViewClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_redpacket;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        loginQQListener = new LoginQQListener(this.getContext(), new LoginQQListener.LoginSuccessCallback() {
            @Override
            public void onGetInfo() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void initView() {
        for (int i = 0; i < 10; i++) {
            packetList.add("1");
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        rv_redpacket_list.setHasFixedSize(true);
        rv_redpacket_list.setLayoutManager(layoutManager);
        adapter = new RedPacketAdapter(R.layout.redpacket_recycle_item, packetList);
        rv_redpacket_list.setAdapter(adapter);
        rv_redpacket_list.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.showShortToast(getContext(), "请先登录账户");
                    if (loginDialog == null) {
                        loginDialog = new LoginPopup();
                    }
                    loginDialog.show(getActivity());
                    loginDialog.setLoginListener(new OnLoginListener() {
                        @Override
                        public void leftButton() {
                            loginWeChat(getActivity());
                        }

                        @Override
                        public void rightButton() {
                            loginQq(getActivity(), loginQQListener);
                        }
                    });
                } else {
                    int max_times = UserSession.getUserInfo().money_times;
                    packetStatus = lazyLoadIfNeeded();
                    if ("1".equals(packetStatus[position])) {
                        clickedPosition = position;
                        showRedPacketDialog();
                    } else {
                        ToastUtil.showShortToast(getContext(), "今天已经领取过红包，请明天再来");
                    }
                }
            }
        });
    }

    public void loginWeChat(Activity activity) {
        LoadingDialogHelper.show(activity, "正在加载");
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    public void loginQq(Activity activity, IUiListener loginQQListener) {
        if (!tencent.isSessionValid()) {
            LoadingDialogHelper.show(activity, "正在加载");
            tencent.login(activity, "all", loginQQListener);
        }
    }

    private void showRedPacketDialog() {
        RedPacketDialogFragment dialog = new RedPacketDialogFragment();
        dialog.setListener(CashRedpacketFragment.this);
        dialog.show(getChildFragmentManager(), "redpacket_show");
    }

    public String[] lazyLoadIfNeeded() {
        String packetPos = UserSession.getUserInfo().packet_pos;
        if (packetPos == null) {
            packetPos = "1111111111";
        }
        char[] charArray = packetPos.toCharArray();
        String[] strings = new String[10];
        for (int i = 0; i < charArray.length; i++) {
            strings[i] = charArray[i] + "";
        }
        return strings;
    }

    public void handleViewClick(View view) {
        if (getActivity() instanceof ViewClickListener) {
            ((ViewClickListener) getActivity()).onViewClick(view);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ViewClickListener) {
            listener = (ViewClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if (openPacketDisposable != null) {
            openPacketDisposable.dispose();
            openPacketDisposable = null;
        }
    }

    @Override
    public void onRedPacketOpen(final DialogFragment dialog, View view) {
        String status;
        if (view.getId() == R.id.iv_redpacket_open) {
            packetStatus[clickedPosition] = "0";
            status = StringUtil.join("", packetStatus);
            Log.i("-->>打开红包", status + ",currentPosition= " + clickedPosition);
            Map<String, String> params = new HashMap<>();
            float money = 0;
            String openid = UserSession.getUserInfo().openid;
            params.put("openid", openid);
            params.put("num", money + "");
            params.put("pos_status", status);
            String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));

            ApiClient.getInstance().openOldRedPacket(openid, money + "", sign, status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            openPacketDisposable = disposable;
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((ResponseBody) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showShortToast(getContext(), "网络异常，请稍后重试");
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleResponse(ResponseBody response) {
                            try {
                                String result = response.string();
                                JSONObject jsonObj = new JSONObject(result);
                                int resultCode = jsonObj.getInt("code");
                                String msg = jsonObj.getString("msg");
                                switch (resultCode) {
                                    case 0:
                                        float tiXian = (float) jsonObj.getDouble("money");
                                        showOpenResult(tiXian);
                                        UserInfo userInfo = UserSession.getUserInfo();
                                        userInfo.money_times++;
                                        userInfo.packet_pos = status;
                                        UserSession.saveUserInfo(userInfo);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    case -1:
                                        ToastUtil.showShortToast(getContext(), msg);
                                        ShareRedPacketDialog shareRedPacketDialog = new ShareRedPacketDialog();
                                        shareRedPacketDialog.setListener(new ShareRedPacketDialog.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(DialogFragment dialog, View view, int position) {
                                                switch (position) {
                                                    case 0:
                                                        shareRedPacketDialog.dismiss();
                                                        handleViewClick(view);
                                                        break;
                                                    case 1:
                                                        shareRedPacketDialog.dismiss();
                                                        handleViewClick(view);
                                                        break;
                                                }
                                            }
                                        });
                                        shareRedPacketDialog.show(getChildFragmentManager(), ShareRedPacketDialog.TAG);
                                        break;
                                    default:
                                        ToastUtil.showShortToast(getContext(), msg);
                                        break;
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.showShortToast(getContext(), "数据异常，请稍后重试");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShortToast(getContext(), "数据异常，请稍后重试");
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void showOpenResult(float tiXian) {
        OpenRedPacketDialogFragment dialog = OpenRedPacketDialogFragment.newInstance(tiXian);
        dialog.show(getChildFragmentManager(), "redpacket_open");
    }

    private static class RedPacketAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RedPacketAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (UserSession.getUserInfo().openid == null) {
                helper.setImageResource(R.id.iv_redpacket, R.drawable.cash_red_packet_unreceived);
            } else {
                String newStr = UserSession.getUserInfo().packet_pos;
                if (newStr == null) {
                    newStr = "1111111111";
                }
                char[] charArray = newStr.toCharArray();
                String[] strings = new String[10];
                for (int i = 0; i < charArray.length; i++) {
                    strings[i] = charArray[i] + "";
                }
                if ("1".equals(strings[helper.getAdapterPosition()])) {
                    helper.setImageResource(R.id.iv_redpacket, R.drawable.cash_red_packet_unreceived);
                } else {
                    helper.setImageResource(R.id.iv_redpacket, R.drawable.cash_red_packet_received);
                }
            }
        }
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

}

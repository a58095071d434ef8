/*
 * Shows a grid of ten red packets and lets a logged-in user open one slot, or offers WeChat or QQ
 * login otherwise. Slot state lives in the session's packet_pos string. A tap on a "1" slot
 * records currentPosition and shows RedPacketDialogFragment, whose callback onRedPacketOpen marks
 * that slot "0" and posts a signed request through ApiRepository.sendPacket. On success the
 * session counters are saved and refreshUserInfo re-fetches the profile into UserSession. While
 * started, a BoxEngine package observer matches installs against gameInfos and asks the server
 * whether the game task is done, and clicks on the recruit, shake and invite views are forwarded
 * to a host activity implementing ViewClickListener.
 */
package com.box.assistant.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.RedPacketAdapter;
import com.box.assistant.api.ApiClient;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.RedPacketEntity;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.dialog.LoginPopup;
import com.box.assistant.dialog.ShareOrInviteDialog;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.listener.LoginQQListener;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.comm.util.StringUtil;
import com.jalsatix.boxzs.client.engine.BoxEngine;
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

/**
 * Acts as its own click listener for the three action views and as the listener for the
 * open-packet dialog, so both kinds of event end in methods of this class.
 */
public class RedPacketFragment extends Fragment
        implements View.OnClickListener, RedPacketDialogFragment.RedPacketOpenListener {

    View rootView;
    private static final String TAG = RedPacketFragment.class.getCanonicalName();
    private RedPacketAdapter adapter;
    private RelativeLayout recruitLayout;
    private RecyclerView recyclerView;
    private ImageView shakeImage, inviteImage;
    /**
     * Index of the slot the user tapped, set just before the open dialog is shown and read back in
     * onRedPacketOpen to know which slot to mark as used.
     */
    private int currentPosition;
    /**
     * Reset to 0 before each send, so the request always carries num "0.0" (0F concatenated with
     * ""); the real amount is read from the server response.
     */
    private float redPacketMoney = 0F;
    private ViewClickListener listener;

    private List<RedPacketEntity> packets;

    /**
     * Games whose installation counts as a completed task; while empty, the package observer does
     * nothing.
     */
    private List<GameInfoEntity> gameInfos = new ArrayList<>();

    /**
     * Non-null only between onStart and onStop, so at most one observer is registered at a time.
     */
    private BoxEngine.PackageObserver packageObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Builds the packet list here so it exists before setupRecycler runs in onActivityCreated;
        // it also reads the session user, which must be present at this point.
        initPackets();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Created on every start; loginQQ dereferences tencent, so QQ login works only after
        // onStart. The listener's callback re-renders the grid once QQ login finishes.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        qqListener = new LoginQQListener(getContext(), () -> adapter.notifyDataSetChanged());

        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(String packageName) throws RemoteException {
                // Scans gameInfos for the installed package and stops at the first match, so a
                // game listed twice triggers one check; num 1 shows a toast but keeps the list.
                Log.i(TAG, "onPackageInstalled 第3个");
                if (!gameInfos.isEmpty()) {
                    for (int i = 0; i < gameInfos.size(); i++) {
                        if (packageName.equals(gameInfos.get(i).gamePkgname)) {
                            checkTaskCompletion(packageName, 1);
                            Log.i(TAG, gameInfos.get(i).getGame_title() + " 安装完成,可以开始领取红包了");
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPackageUninstalled(String packageName) throws RemoteException {
            }

            @Override
            public void onPackageInstalledAsUser(int userId, String packageName) throws RemoteException {
            }

            @Override
            public void onPackageUninstalledAsUser(int userId, String packageName) throws RemoteException {
            }
        };
        // Paired with the unregister in onStop, which also clears the field so a repeated onStop
        // does nothing.
        BoxEngine.get().registerObserver(packageObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (packageObserver != null) {
            BoxEngine.get().unregisterObserver(packageObserver);
            packageObserver = null;
        }
    }

    /**
     * Asks the server about the game task on an IO thread and handles the answer on the main
     * thread. num picks the success behaviour: 0 stays silent, 1 shows a toast, any other value
     * shows the toast and clears gameInfos.
     */
    private void checkTaskCompletion(String pkgName, int num) {
        ApiClient.getInstance().checkTaskGame(UserSession.getUserInfo().openid, pkgName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResponseBody acceptResponseBody) {
                        try {
                            // A failure reading the body is only printed, so the user sees no
                            // toast in that case.
                            handleResponse(acceptResponseBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShortToast(getContext(), "网络错误,任务状态检查失败,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(ResponseBody acceptResponseBody) throws IOException {

                        // string() consumes the body, so it is read exactly once here.
                        String result = acceptResponseBody.string();
                        int resultFlage = -1;
                        // Only the exact body "ok" maps to flag 0; anything else, for example "OK"
                        // or an empty body, keeps -1 and shows the unfinished-task toast.
                        switch (result) {
                            case "ok":
                                resultFlage = 0;
                                break;

                        }

                        switch (resultFlage) {
                            case 0:
                                switch (num) {
                                    case 0:
                                        break;
                                    case 1:
                                        ToastUtil.showShortToast(getContext(), "任务完成,可以开始领取红包了");
                                        break;
                                    default:
                                        ToastUtil.showShortToast(getContext(), "任务完成,可以开始领取红包了");
                                        gameInfos.clear();
                                        break;
                                }
                                break;

                            default:
                                ToastUtil.showShortToast(getContext(), "未完成任务，不能领取红包");

                                break;
                        }
                    }
                });
    }

    /**
     * One placeholder entity per grid cell; the count of ten matches the ten-slot array built by
     * getPacketStatus.
     */
    private void initPackets() {
        packets = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            packets.add(new RedPacketEntity());
        }
        int status_pos = UserSession.getUserInfo().money_times;
        for (int i = 0; i < status_pos; i++) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_red_packet, container, false);
        // bindViews also attaches click listeners, so it must run after inflation and before the
        // view is returned.
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because recyclerView is bound in onCreateView and packets are built in
        // onCreate.
        setupRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the profile on each resume so packet_pos and money_times match the server
        // before the user taps a slot.
        if (UserSession.isLoggedIn()) {
            refreshUserInfo((BasicActivity) getActivity(), UserSession.getUserInfo().openid);

        }
    }

    boolean isHidden;

    /**
     * Show and hide through fragment transactions do not call onResume, so the refresh and a grid
     * redraw are repeated here when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isHidden = false;
            if (UserSession.isLoggedIn()) {
                refreshUserInfo((BasicActivity) getActivity(), UserSession.getUserInfo().openid);
            }
            adapter.notifyDataSetChanged();

        } else {
            isHidden = true;

        }
        if (hidden) {
            Log.i("-->>", "RedPacketFragment 隐藏了");
        } else {
            Log.i("-->>", "RedPacketFragment 显示了");
            Log.i("-->>", "share_pic =" + UserSession.getUserInfo().share_pic);

        }
    }

    private void setupRecycler() {
        // Five columns, so the ten packets fill two rows.
        GridLayoutManager redPackManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(redPackManager);
        adapter = new RedPacketAdapter(R.layout.redpacket_recycle_item, packets);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // A logged-out tap shows a single reused login popup; its listener is set again on
                // every tap, left button for WeChat and right for QQ.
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
                            loginQQ(getActivity(), qqListener);
                        }

                    });
                } else {
                    int status_pos = UserSession.getUserInfo().money_times;
                    // Re-read from the session on each tap so it reflects the latest saved
                    // packet_pos; kept in a field because onRedPacketOpen edits and joins this
                    // same array.
                    packetStatus = getPacketStatus();

                    // Only "1" opens the dialog. With packet_pos "1100000000", position 1 opens,
                    // while position 2 ("0") or a slot beyond the string's length (null) shows the
                    // already-claimed toast.
                    if ("1".equals(packetStatus[position])) {
                        currentPosition = position;
                        showOpenDialog();
                    } else {
                        ToastUtil.showShortToast(getContext(), "今天已经领取过红包，请明天再来");
                    }

                }
            }
        });
    }

    private LoginPopup loginDialog;

    private Tencent tencent;
    private LoginQQListener qqListener;

    /**
     * Shows a loading dialog, builds the WeChat API into the shared static ApiConfig.wxApi,
     * registers the app and sends an auth request with user-info scope. The method returns after
     * sendReq and does not receive the result or close the loading dialog itself.
     */
    public void loginWeChat(Activity activity) {
        LoadingDialogHelper.show(activity, "正在加载");
        // 登录
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    /**
     * Starts QQ login only when there is no valid session; with a valid session nothing happens
     * and no loading dialog appears. The result goes to the passed listener.
     */
    public void loginQQ(Activity activity, IUiListener iUiListener) {
        // 登录
        if (!tencent.isSessionValid()) {
            LoadingDialogHelper.show(activity, "正在加载");
            tencent.login(activity, "all", iUiListener);
        }

    }

    private void showOpenDialog() {
        // A new dialog each time, shown through the child fragment manager; setting this fragment
        // as listener routes its clicks to onRedPacketOpen.
        RedPacketDialogFragment dialogFragment = new RedPacketDialogFragment();
        dialogFragment.setListener(this);
        dialogFragment.show(getChildFragmentManager(), "redpacket_show");
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_redpacket_share);

        recruitLayout = view.findViewById(R.id.rl_recruit);

        shakeImage = view.findViewById(R.id.iv_shake);
        inviteImage = view.findViewById(R.id.iv_invite_obatin_money);

        bindListeners();
    }

    private void bindListeners() {

        // All three views end in onClick, whether set by method reference or by passing this.
        recruitLayout.setOnClickListener(this::onClick);
        shakeImage.setOnClickListener(this::onClick);
        inviteImage.setOnClickListener(this);
    }

    /**
     * Forwards the view to the host activity only when it implements ViewClickListener; otherwise
     * the click is dropped.
     */
    public void notifyViewClick(View v) {
        if (getActivity() instanceof ViewClickListener) {
            ((ViewClickListener) (getActivity())).onViewClick(v);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onRedPacketOpen(DialogFragment dialog, View view) {
        // iv_confirm only closes the dialog; iv_redpacket_open claims the packet; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.iv_confirm:
                dialog.dismiss();
                break;

            case R.id.iv_redpacket_open:

                // Only the local array is changed here; the session's packet_pos stays as it was
                // until the server confirms. Example: packet_pos "1100000000" with currentPosition
                // 1 joins to "1000000000".
                packetStatus[currentPosition] = "0";
                String newPacketStatus = StringUtil.join("", packetStatus);
                Log.i("-->>打开红包", newPacketStatus + ",currentPosition= " + currentPosition);

                redPacketMoney = 0;
                Map<String, String> paramsMap = new HashMap<>();
                String openId = UserSession.getUserInfo().openid;
                paramsMap.put("openid", openId);
                paramsMap.put("num", redPacketMoney + "");
                paramsMap.put("pos_status", newPacketStatus);
                // The MD5 digest covers openid, num and pos_status, the same values passed to
                // sendPacket, so a change to one must be made in both places.
                String md5LoginParams = CommonUtil.sortAndConcat(paramsMap, true, true);
                String md5 = CommonUtil.md5Hex(md5LoginParams);
                ApiRepository.sendPacket((BasicActivity) getActivity(), BasicActivity.LifeCycleEvent.ON_DESTROY,
                        openId,
                        redPacketMoney,
                        md5,
                        newPacketStatus, new BaseSubscriber<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody acceptResponseBody) {
                                handleResponse(acceptResponseBody);
                            }

                            public void handleResponse(ResponseBody acceptResponseBody) {
                                super.onNext(acceptResponseBody);
                                String result = null;
                                try {
                                    result = acceptResponseBody.string();
                                    JSONObject object = new JSONObject(result);
                                    // code 0 reads "money" and claims the packet, -1 shows the
                                    // message plus a share dialog, other codes show the message
                                    // only. A missing key throws JSONException, which is only
                                    // printed.
                                    int code = object.getInt("code");
                                    String msg = object.getString("msg");
                                    switch (code) {
                                        case 0:
                                            // 获取红包金额
                                            double getredPacketMoney = object.getDouble("money");
                                            showOpenPacketDialog((float) getredPacketMoney);
                                            UserInfo userInfo = UserSession.getUserInfo();
                                            // 领红包次数加一并保存新的红包状态
                                            userInfo.money_times = userInfo.money_times + 1;
                                            userInfo.packet_pos = newPacketStatus;
                                            UserSession.saveUserInfo(userInfo);
                                            adapter.notifyDataSetChanged();
                                            //刷新用户信息
                                            refreshUserInfo((BasicActivity) getActivity(), userInfo.openid);

                                            break;
                                        case -1:
                                            ToastUtil.showShortToast(getContext(), msg);
                                            ShareRedPacketDialog dialog = new ShareRedPacketDialog();
                                            dialog.setListener(new ShareRedPacketDialog.OnItemClickListener() {
                                                                   @Override
                                                                   public void onItemClick(DialogFragment dialogFragment, View view, int position) {
                                                                       // Both choices close the share dialog and forward
                                                                       // the tapped view to the host activity, which tells
                                                                       // them apart by view id.
                                                                       switch (position) {
                                                                           case 0:
                                                                               dialog.dismiss();
                                                                               notifyViewClick(view);
                                                                               break;
                                                                           case 1:
                                                                               dialog.dismiss();
                                                                               notifyViewClick(view);
                                                                               break;
                                                                       }

                                                                   }

                                                               }
                                            );

                                            dialog.show(getChildFragmentManager(), ShareOrInviteDialog.TAG);
                                            break;

                                        default:
                                            ToastUtil.showShortToast(getContext(), msg);
                                            break;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This dialog is the open-packet dialog passed to onRedPacketOpen,
                                // not the share dialog, so it closes after every outcome, parse
                                // errors included.
                                dialog.dismiss();

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtil.showShortToast(getContext(), "打开红包出错,请重试");

                                // Closes the open-packet dialog on network errors too, so the user
                                // can tap again.
                                dialog.dismiss();

                            }
                        });

                break;
        }
    }

    private String[] packetStatus;

    /**
     * Splits packet_pos into one-character strings in a ten-slot array. For "10" the result is
     * ["1","0"] followed by eight nulls.
     */
    public String[] getPacketStatus() {
        // 字符串转化为字符数组
        char[] pos_status = UserSession.getUserInfo().packet_pos.toCharArray();
        String[] newStatus = new String[10];
        for (int i = 0; i < pos_status.length; i++) {
            newStatus[i] = pos_status[i] + "";
        }
        return newStatus;
    }

    private void showOpenPacketDialog(float redPacketMoney) {
        DialogFragment dialogFragment = OpenRedPacketDialogFragment.newInstance(redPacketMoney);
        dialogFragment.show(getChildFragmentManager(), "redpacket_open");
    }

    /**
     * 视图点击的回调
     */
    public interface ViewClickListener {
        /**
         * Receives the clicked view; its id tells the host which action was chosen.
         */
        void onViewClick(View view);
    }

    @Override
    public void onClick(View v) {
        // The three ids are forwarded the same way; the switch ignores clicks from any other view.
        switch (v.getId()) {
            case R.id.rl_recruit:
                notifyViewClick(v);
                break;

            case R.id.iv_shake:
                notifyViewClick(v);
                break;
            case R.id.iv_invite_obatin_money:
                notifyViewClick(v);
                break;
        }

    }

    /**
     * 刷新用户信息
     *
     * @param activity
     * @param openId
     */
    public void refreshUserInfo(BasicActivity activity, String openId) {
        // Signs openid and the push device token, then calls the login endpoint. On ret_code 0
        // with a user object, seven fields are copied into the saved session user; other codes and
        // errors leave the session unchanged, and the grid is not redrawn here.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("openid", openId);
        paramsMap.put("device_token", MyApplication.pushDeviceToken);
        String md5LoginParams = CommonUtil.sortAndConcat(paramsMap, true, true);
        String md5 = CommonUtil.md5Hex(md5LoginParams);

        ApiRepository.login(activity,
                BasicActivity.LifeCycleEvent.ON_DESTROY,
                openId,
                MyApplication.pushDeviceToken,
                md5,
                new BaseSubscriber<UserInfoResponse>() {
                    @Override
                    public void onNext(UserInfoResponse userInfoResponse) {
                        handleResponse(userInfoResponse);
                    }

                    public void handleResponse(UserInfoResponse userInfoResponse) {
                        super.onNext(userInfoResponse);
                        int ret_code = userInfoResponse.ret_code;
                        switch (ret_code) {
                            case 0:
                                // 保存用户信息
                                UserInfoResponse.UserInfo2 userInfo = userInfoResponse.userInfo;
                                // A success response without a user object leaves the session as
                                // it was.
                                if (userInfo != null) {
                                    UserInfo userInfo1 = UserSession.getUserInfo();
                                    userInfo1.vip_level = userInfo.vipLevel;
                                    userInfo1.money = userInfo.money;
                                    userInfo1.money_times = userInfo.moneyTimes;
                                    userInfo1.packet_pos = userInfo.packetPos;
                                    userInfo1.valid_period = userInfo.validPeriod;
                                    userInfo1.money_status = userInfo.moneyStatus;
                                    userInfo1.invite_code = userInfo.inviteCode;
                                    UserSession.saveUserInfo(userInfo1);
                                }
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}

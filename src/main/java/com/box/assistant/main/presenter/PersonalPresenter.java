/*
 * Handles the personal screen's actions. It starts QQ and WeChat logins and shares through their
 * SDKs, and it signs and sends the login request for a QQ open id, storing the returned profile in
 * UserSession. It also fetches phone info, opens a QQ chat with a support group and gates the VIP
 * page on login. Outcomes reach the screen through PersonalView callbacks. The WeChat API object
 * is kept in the shared ApiConfig.wxApi, so a login started here and a later share use the same
 * instance.
 */
package com.box.assistant.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.PhoneInfo;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.main.view.PersonalView;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.vip.activity.VipActivity;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.QqLauncher;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 个人界面presenter
 */

public class PersonalPresenter extends BasePresenter<PersonalView> {
    private final String LOG_TAG = getClass().getSimpleName() + "-->>";
    int counter = 0;

    public PersonalPresenter(PersonalView v) {
        super(v);
    }

    public void openUserAgreement(BasicActivity activity) {
        // Opens a QQ chat through QqLauncher with ApiConfig.apiKey; nothing here shows an
        // agreement.
        QqLauncher.openQqChat(activity, ApiConfig.apiKey);
    }

    /**
     * These three methods ignore the activity argument and only forward to the view.
     */
    public void hideLoading(BasicActivity activity) {
        view.hideLoading();
    }

    public void finishQqShare(BasicActivity activity) {
        view.onQqShared();
    }

    public void notifyContactOpened(BasicActivity activity) {
        view.onContactOpened(activity);
    }

    /**
     * 获取盒子手机信息
     *
     * @param activity
     * @param detached
     */
    public void loadPhoneInfo(BasicActivity activity, BasicActivity.LifeCycleEvent detached) {
        // The request goes through ApiRepository.checkUpdate. The result is cast to PhoneInfo and
        // shown, and errors fall to BaseSubscriber's default handling.
        ApiRepository.checkUpdate(activity, detached, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((PhoneInfo) o);
            }

            public void handleResult(PhoneInfo result) {
                super.onNext(result);
                view.showPhoneInfo(result);
            }
        });
    }

    /**
     * 分享到QQ空间
     *
     * @param activity
     * @param mTencent
     * @param listener
     */
    public void shareToQzone(BasicActivity activity, Tencent mTencent, IUiListener listener) {
        //分享类型
        Bundle params = new Bundle();
        // The keys follow the QQ SDK share bundle, with title and targetUrl carrying the required
        // values. Qzone takes a list of image URLs, unlike the single imageUrl string of a QQ
        // share.
        params.putInt("req_type", 1);
        params.putString("title", "盒子助手畅玩游戏");//必填
        params.putString("summary", "一起来mod吧!");//选填
        params.putString("targetUrl", ApiConfig.appDetailUrl);//必填
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("http://media-cdn.tripadvisor.com/media/photo-s/01/3e/05/40/the-sandbar-that-links" +
                ".jpg");
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        mTencent.shareToQzone(activity, params, listener);
    }

    public void shareToQq(BasicActivity activity, Tencent tencent, IUiListener listener) {
        // The loading dialog covers only the synchronous shareToQQ call. It is dismissed right
        // after that call returns, before the listener reports anything.
        LoadingDialogHelper.show(activity, "正在加载");
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "盒子助手畅玩游戏");//必填
        params.putString("summary", "一起来mod吧!");//选填
        params.putString("targetUrl", ApiConfig.appDetailUrl);//必填
        params.putString("imageUrl", "http://imgcache.qq" +
                ".com/qzone/space_item/pre/0/66768.gif");//选填
        params.putInt("cflag", 0);
        tencent.shareToQQ(activity, params, listener);
        LoadingDialogHelper.dismiss();
    }

    public void loginWeChat(BasicActivity activity) {
        LoadingDialogHelper.show(activity, "正在加载");
        // The created API is stored in ApiConfig.wxApi so shareToWeChat can reuse it. The loading
        // dialog opened above is not dismissed in this method.
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
        view.onWeChatLoginStarted();
    }

    public void loginQq(BasicActivity activity, IUiListener listener) {
        LoadingDialogHelper.show(activity, "正在加载");
        Tencent mTencent;
        mTencent = Tencent.createInstance("QQ_APP_ID", activity.getApplicationContext());
        // A login starts only when there is no valid session, yet the view is told a login started
        // in both cases. The loading dialog also stays open here.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", listener);
        }
        view.onQqLoginStarted();
    }

    /**
     * 选择分享到朋友圈
     *
     * @param activity
     */
    public void shareToWeChatTimeline(BasicActivity activity) {
        shareToWeChat(activity, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 选择分享到朋友
     *
     * @param activity
     */
    public void shareToWeChatSession(BasicActivity activity) {
        shareToWeChat(activity, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到微信
     *
     * @param activity
     * @param scene
     */
    public void shareToWeChat(BasicActivity activity, int scene) {
        //微信分享图文需要登录授权
        UserSession.getUserInfo();
        // Sharing requires a logged-in user; otherwise only a toast is shown. The API object is
        // created lazily if no login ran first.
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showShortToast(activity, "尚未登录第三方账号，请登录");
        } else {
            if (ApiConfig.wxApi == null) {
                ApiConfig.wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID", true);
            }

            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ic_launcher);

            WXImageObject imageObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            msg.description = "111";

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp gives each request its own transaction id. A scene of 0 selects the
            // session scene, and any other value selects the timeline.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX
                    .Req.WXSceneTimeline;

            ApiConfig.wxApi.sendReq(req);
        }

    }

    public void loginWithQqOpenId(BasicActivity activity, String openId, String iconUrl) {
        //加密待签名字符串
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openId);
        params.put("device_token", MyApplication.pushDeviceToken);
        String toSignString = CommonUtil.sortAndConcat(params, true, true);
        String sign = CommonUtil.md5Hex(toSignString);
        ApiRepository.login(activity, BasicActivity.LifeCycleEvent.ON_DESTROY, openId, MyApplication
                .pushDeviceToken, sign, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((UserInfoResponse) o);
            }

            public void handleResponse(UserInfoResponse response) {
                super.onNext(response);
                // The profile is updated only when code is 0 and data is present; otherwise
                // nothing is saved and the view is not called. Fields are copied onto the cached
                // UserInfo, which is then saved. The head icon comes from the caller rather than
                // from the response.
                if (response.code == 0) {
                    if (response.data != null) {
                        UserInfo userEntity = UserSession.getUserInfo();
                        userEntity.user_id = response.data.userId;
                        userEntity.openid = openId;
                        userEntity.nickname = response.data.nickname;
                        userEntity.headIcon = iconUrl;
                        userEntity.phone_num = response.data.phoneNum;
                        userEntity.birthday = response.data.birthday;
                        userEntity.integral = response.data.integral;
                        userEntity.mail = response.data.mail;
                        userEntity.qq = response.data.qq;
                        userEntity.user_sex = response.data.userSex;
                        userEntity.userToken = response.data.userToken;
                        userEntity.vip_level = response.data.vipLevel;
                        userEntity.qq = "qq";
                        userEntity.valid_period = response.data.validPeriod;
                        userEntity.packet_pos = response.data.packetPos;
                        userEntity.money_status = response.data.moneyStatus;
                        userEntity.money = response.data.money;
                        userEntity.invite_code = response.data.inviteCode;
                        userEntity.share_pic = response.data.sharePic;
                        UserSession.saveUserInfo(userEntity);
                        // The toast appends the reward points unless rewardIntegral is the empty
                        // string.
                        if (!"".equals(response.data.rewardIntegral)) {
                            ToastUtil.showShortToast(MyApplication.getInstance(), "QQ登录成功！" + response
                                    .data.rewardIntegral + "积分");
                        } else {
                            ToastUtil.showShortToast(MyApplication.getInstance(), "QQ登录成功！");
                        }
                        view.showLoginResult(response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * Sends the same signed login request as loginWithQqOpenId. When ret_code is 0 and data is
     * present, it updates only the VIP, money, packet, validity and invite-code fields of the
     * cached profile before saving it.
     */
    public void refreshUserInfo(BasicActivity activity, String openId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openId);
        params.put("device_token", MyApplication.pushDeviceToken);
        String toSignString = CommonUtil.sortAndConcat(params, true, true);
        String sign = CommonUtil.md5Hex(toSignString);
        ApiRepository.login(activity, BasicActivity.LifeCycleEvent.ON_DESTROY, openId, MyApplication
                .pushDeviceToken, sign, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((UserInfoResponse) o);
            }

            public void handleResponse(UserInfoResponse response) {
                super.onNext(response);
                if (response.ret_code == 0) {
                    if (response.data != null) {
                        UserInfo userEntity = UserSession.getUserInfo();
                        userEntity.vip_level = response.data.vipLevel;
                        userEntity.money = response.data.money;
                        userEntity.money_times = response.data.moneyTimes;
                        userEntity.packet_pos = response.data.packetPos;
                        userEntity.valid_period = response.data.validPeriod;
                        userEntity.money_status = response.data.moneyStatus;
                        userEntity.invite_code = response.data.inviteCode;
                        UserSession.saveUserInfo(userEntity);
                        view.showLoginResult(response);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void contactQqService(Activity activity) {
        try {
            String qqGroupStr = AppCache.getAppDetailInfo().getQq_group();
            // Support groups come as a comma-separated list in the cached app details. With more
            // than one, a random index is chosen, so "a,b,c" gives 0, 1 or 2. With one group, the
            // first is used.
            String[] qqGroups = qqGroupStr == null ? null : qqGroupStr.split(",");
            if (qqGroups.length > 1) {
                Random r = new Random();
                int index = r.nextInt(qqGroups.length);
                try {
                    // The chat opens through a mqqwpa URI intent. A failure to start it shows the
                    // retry toast, while failures outside the inner blocks show the
                    // QQ-not-installed toast.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqGroups[index] +
                            "&version=1";
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showShortToast(activity, "联系qq客服异常,请重启app或稍后再试");
                }
            } else {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqGroups[0] +
                            "&version=1";
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showShortToast(activity, "联系qq客服异常,请重启app或稍后再试");
                }
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(activity, "打开QQ异常或未安装QQ");
        }
    }

    public void openVipRecharge(Activity activity) {
        // The hit is reported before the login check, so every attempt is counted.
        com.talmetec.core.EventTracker.reportHit(1006);
        // Only a logged-in user gets the VIP page, and the view is told the login state either
        // way.
        if (UserSession.isLoggedIn()) {
            startVipRechargeActivity(activity);
            view.onVipCheckResult(true);
        } else {
            view.onVipCheckResult(false);
        }
    }

    private void startVipRechargeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VipActivity.class));
    }
}

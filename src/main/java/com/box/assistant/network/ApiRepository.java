package com.box.assistant.network;

import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.responses.GameListResponse;
import com.box.assistant.bean.responses.GamePluginsResponseV1;
import com.box.assistant.login.response.CodeResponse;
import com.box.assistant.login.response.UserDataResponse;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.network.observer.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 请求入口：在 io 线程请求，主线程回调。activity 不为空时，订阅随它的生命周期事件取消；activity 可以为空。
 */
public class ApiRepository {

    public static ApiService getService() {
        return RetrofitClient.getService();
    }

    private static <T> void subscribe(BasicActivity activity, BasicActivity.LifeCycleEvent event, Observable<T> observable, BaseSubscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        if (activity != null) {
            activity.addDisposable(subscriber.disposable, event);
        }
    }

    public static void getGameList(BasicActivity activity, BasicActivity.LifeCycleEvent event, int page, String type, BaseSubscriber<GameListResponse> subscriber) {
        subscribe(activity, event, getService().getGameList(page, type), subscriber);
    }

    public static void getRankList(BasicActivity activity, BasicActivity.LifeCycleEvent event, int page, String type, BaseSubscriber<GameListResponse> subscriber) {
        subscribe(activity, event, getService().getRankList(page, type), subscriber);
    }

    public static void searchPlugins(BasicActivity activity, BasicActivity.LifeCycleEvent event, String pkgName, String version, BaseSubscriber<GamePluginsResponseV1> subscriber) {
        subscribe(activity, event, getService().searchPlugins(pkgName, version), subscriber);
    }

    public static void getShareImage(BasicActivity activity, BasicActivity.LifeCycleEvent event, BaseSubscriber<ResponseBody> subscriber) {
        subscribe(activity, event, getService().getShareImage(), subscriber);
    }

    public static void requestShare(BasicActivity activity, BasicActivity.LifeCycleEvent event, String openId, String sign, BaseSubscriber<ResponseBody> subscriber) {
        subscribe(activity, event, getService().requestShare(openId, sign), subscriber);
    }

    public static void login(BasicActivity activity, BasicActivity.LifeCycleEvent event, String openId, String deviceToken, String sign, BaseSubscriber<UserInfoResponse> subscriber) {
        subscribe(activity, event, getService().login(openId, deviceToken, sign), subscriber);
    }

    public static void preOrder(BasicActivity activity, BasicActivity.LifeCycleEvent event, String androidId, String nickname, String money, BaseSubscriber<ResponseBody> subscriber) {
        subscribe(activity, event, getService().preOrder(androidId, nickname, money), subscriber);
    }

    public static void sendPacketWithAccount(BasicActivity activity, BasicActivity.LifeCycleEvent event, String openId, float num, String sign, String posStatus,
                                             String account, String phone, String name, BaseSubscriber<ResponseBody> subscriber) {
        subscribe(activity, event, getService().sendPacketWithAccount(openId, num, sign, posStatus, account, phone, name), subscriber);
    }

    public static void bindPhone(BasicActivity activity, BasicActivity.LifeCycleEvent event, String phone, String code, String openId, String sign, BaseSubscriber<UserDataResponse> subscriber) {
        subscribe(activity, event, getService().bindPhone(phone, code, openId, sign), subscriber);
    }

    public static void askVerifyCode(BasicActivity activity, BasicActivity.LifeCycleEvent event, String phone, String sign, BaseSubscriber<CodeResponse> subscriber) {
        subscribe(activity, event, getService().askVerifyCode(phone, sign), subscriber);
    }
}

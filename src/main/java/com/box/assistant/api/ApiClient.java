/*
 * Gives the app one shared entry point for its server calls. A lazily created singleton holds the
 * ApiService taken from ApiRepository, and each public method passes its arguments unchanged to
 * the ApiService method of the same name and returns that Observable as is. Nothing here
 * subscribes, retries or switches threads, so the returned Observable behaves exactly as
 * ApiService builds it. Endpoints typed as ResponseBody leave parsing to the caller, while the
 * list, plugin and login calls return typed response beans.
 */
package com.box.assistant.api;

import com.box.assistant.bean.CommentBean;
import com.box.assistant.bean.RewardBean;
import com.box.assistant.bean.responses.GameListResponse;
import com.box.assistant.bean.responses.GamePluginsResponseV1;
import com.box.assistant.bean.responses.RecommendedListResponseV1;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.ApiService;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class ApiClient {


    /**
     * Set only in the private constructor and never reassigned, so every call goes through the
     * service fetched at first use.
     */
    private ApiService apiService;

    private static ApiClient instance = null;

    private ApiClient() {
        apiService = ApiRepository.getService();
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the client exists, and the
     * inner check inside the class lock stops two threads that both saw null from each building a
     * client.
     */
    public static ApiClient getInstance() {
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /*
     * 获取游戏评论
     */
    public Observable<List<CommentBean>> getComments() {
        return apiService.getComments();
    }

    /**
     * 获取打赏列表
     */
    public Observable<List<RewardBean>> getRewards() {
        return apiService.getRewards();
    }

    /**
     * ids is sent as a single string with no formatting or checks here.
     */
    public Observable<RecommendedListResponseV1> getRecommendedListV1(String ids) {
        return apiService.getRecommendedListV1(ids);
    }

    /**
     * page is passed as given with no lower bound; GameListResponse carries page and total for
     * further paging.
     */
    public Observable<GameListResponse> getGameList(int page) {
        return apiService.getGameList(page);
    }
    public Observable<GamePluginsResponseV1> getGamePlugins(String gameId,String pkgName) {
        return apiService.getGamePlugins(gameId,pkgName);
    }
    /**
     * openId, deviceToken and sign are forwarded as given; nothing is checked or trimmed here.
     */
    public Observable<UserInfoResponse> login(String openId,String deviceToken,String sign){
        return apiService.login(openId,deviceToken,sign);
    }
    //余额购买会员后开通会员天数
    public Observable<ResponseBody> addVipDays(String openId, String days, String sign) {
        return apiService.addVipDays(openId, days, sign);
    }

    //邀约统计
    public Observable<ResponseBody> reportInvite(String openId) {
        return apiService.reportInvite(openId);
    }

    //余额付款（购买会员）
    public Observable<ResponseBody> payVipFromBalance(String openId, String num, String sign) {
        return apiService.payVipFromBalance(openId, num, sign);
    }

    //红包任务：是否已安装该游戏
    public Observable<ResponseBody> checkTaskGame(String openId, String pkgName) {
        return apiService.checkTaskGame(openId, pkgName);
    }

    //摇一摇红包
    public Observable<ResponseBody> shakeRedPacket(String openId, float num, String sign) {
        // num is sent as a float with no range or sign check at this level.
        return apiService.shakeRedPacket(openId, num, sign);
    }

    //分享上报
    public Observable<ResponseBody> reportShareForPacket(String openId, String timestamp) {
        return apiService.reportShareForPacket(openId, timestamp);
    }

    /**
     * Downloads the image at the given URL, which is used as given.
     */
    public Observable<ResponseBody> downloadImage(String url) {
        return apiService.downloadImage(url);
    }
    //拆红包
    public Observable<ResponseBody> openOldRedPacket(String openId, String num, String sign, String posStatus){
        return apiService.openOldRedPacket(openId,num,sign,posStatus);
    }


}

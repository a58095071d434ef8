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

/**
 * Thin wrapper over ApiService. Each method passes its arguments straight through and returns the
 * service result unchanged.
 */
public class ApiClient {


    private ApiService apiService;

    private static ApiClient instance = null;

    private ApiClient() {
        apiService = ApiRepository.getService();
    }

    /**
     * Lazy singleton: the service is fetched from ApiRepository once, when the first instance is
     * built.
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

    public Observable<RecommendedListResponseV1> getRecommendedListV1(String userId) {
        return apiService.getRecommendedListV1(userId);
    }

    public Observable<GameListResponse> getGameList(int bodyInfo) {
        return apiService.getGameList(bodyInfo);
    }
    public Observable<GamePluginsResponseV1> getGamePlugins(String gameId,String pkgName) {
        return apiService.getGamePlugins(gameId,pkgName);
    }
    /**
     * phoneNum, code and type are forwarded as given; nothing is checked or trimmed here.
     */
    public Observable<UserInfoResponse> login(String phoneNum,String code,String type){
        return apiService.login(phoneNum,code,type);
    }
    //正版hook上报
    public Observable<ResponseBody> submitReport(String homepage, String pkg_name, String avatar) {
        return apiService.submitReport(homepage, pkg_name, avatar);
    }

    //删除评论
    public Observable<ResponseBody> deleteComment(String cmt_id) {
        return apiService.deleteComment(cmt_id);
    }

    //修改用户资料
    public Observable<ResponseBody> updateProfile(String user_token, String key, String value) {
        return apiService.updateProfile(user_token, key, value);
    }

    //游戏评论
    public Observable<ResponseBody> sendComment(String game_id, String content) {
        return apiService.sendComment(game_id, content);
    }

    //打赏开发者
    public Observable<ResponseBody> rewardAuthor(String target, float amount, String note) {
        // amount is sent as a float with no range or sign check at this level.
        return apiService.rewardAuthor(target, amount, note);
    }

    //点赞评论
    public Observable<ResponseBody> likeComment(String game_id, String content) {
        return apiService.likeComment(game_id, content);
    }

    /**
     * Takes only the comment id, unlike likeComment, which takes game_id and content.
     */
    public Observable<ResponseBody> unlikeComment(String cmt_id) {
        return apiService.unlikeComment(cmt_id);
    }
    //绑定平台福利账号
    public Observable<ResponseBody> bindAccount(String phone_num, String code, String platform, String userToken){
        return apiService.bindAccount(phone_num,code,platform,userToken);
    }


}

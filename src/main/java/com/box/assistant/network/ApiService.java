package com.box.assistant.network;

import com.box.assistant.bean.CommentBean;
import com.box.assistant.bean.RewardBean;
import com.box.assistant.bean.responses.GameListResponse;
import com.box.assistant.bean.responses.GamePluginsResponseV1;
import com.box.assistant.bean.responses.RecommendedListResponseV1;
import com.box.assistant.login.response.CodeResponse;
import com.box.assistant.login.response.UserDataResponse;
import com.box.assistant.login.response.UserInfoResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 服务器接口。api/* 的回复是 AES 加密的 {code,msg,data}，由调用处解密；old/* 的回复不加密。
 */
public interface ApiService {

    // ---------------- 游戏（AES） ----------------

    /** 首页：banner、每日推荐、六个分类 */
    @GET("api/recommend")
    Observable<ResponseBody> getRecommendData(@Query("android_id") String androidId);

    /** 按id查游戏（版本比较用），ids 以逗号分隔 */
    @GET("api/games/ids")
    Observable<ResponseBody> getGamesByIds(@Query("ids") String ids, @Query("android_id") String androidId);

    @GET("api/games/query")
    Observable<ResponseBody> queryGamesByIds(@Query("ids") String ids, @Query("android_id") String androidId);

    /** 排行榜，type 8 为BT游戏 */
    @GET("api/rank")
    Observable<ResponseBody> getRankListByType(@Query("type") int type, @Query("page") int page, @Query("android_id") String androidId);

    /** 排行榜：hot、mod、all */
    @GET("api/rank")
    Observable<ResponseBody> getRankList(@Query("type") String type, @Query("page") int page, @Query("android_id") String androidId);

    /** 搜索无结果时的排行榜 */
    @GET("api/search/rank")
    Observable<ResponseBody> getRankList(@Query("type") int type, @Query("page") int page, @Query("android_id") String androidId);

    @GET("api/search")
    Observable<ResponseBody> searchGames(@Query("keyword") String keyword, @Query("page") int page, @Query("android_id") String androidId);

    @GET("api/category")
    Observable<ResponseBody> getCategoryGames(@Query("category") int category, @Query("page") int page, @Query("android_id") String androidId);

    /** 收藏：favor_type 0 列出，1 收藏 game_id，2 取消收藏；都返回收藏列表 */
    @FormUrlEncoded
    @POST("api/user/favorite")
    Observable<ResponseBody> getFavoriteList(@Field("open_id") String openId, @Field("game_id") String gameId, @Field("favor_type") String favorType,
                                             @Field("sign") String sign, @Field("android_id") String androidId);

    @GET("api/game/intro")
    Observable<ResponseBody> getGameIntro(@Query("game_id") String gameId, @Query("open_id") String openId, @Query("android_id") String androidId);

    // ---------------- 用户（AES） ----------------

    @FormUrlEncoded
    @POST("api/user/refresh")
    Observable<ResponseBody> refreshUserInfo(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign, @Field("android_id") String androidId);

    @FormUrlEncoded
    @POST("api/user/sync")
    Observable<ResponseBody> syncUserInfo(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign, @Field("android_id") String androidId);

    @FormUrlEncoded
    @POST("api/user/fetch")
    Observable<ResponseBody> fetchUserInfo(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign, @Field("android_id") String androidId);

    @FormUrlEncoded
    @POST("api/user/info")
    Observable<ResponseBody> getUserInfo(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign, @Field("android_id") String androidId);

    /** QQ登录，首次登录时建立账户 */
    @FormUrlEncoded
    @POST("api/user/login_qq")
    Observable<ResponseBody> loginByQq(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign, @Field("android_id") String androidId);

    /** 微信登录，首次登录时建立账户 */
    @FormUrlEncoded
    @POST("api/user/login_wx")
    Observable<ResponseBody> loginByWechat(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign, @Field("android_id") String androidId);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("api/user/invite")
    Observable<ResponseBody> submitInviteCode(@Field("open_id") String openId, @Field("invite_code") String inviteCode, @Field("sign") String sign, @Field("android_id") String androidId);

    @FormUrlEncoded
    @POST("api/user/share_pic")
    Observable<ResponseBody> getSharePicture(@Field("openid") String openId, @Field("sign") String sign, @Field("android_id") String androidId);

    /** 分享上报，share 1 QQ，2 微信 */
    @FormUrlEncoded
    @POST("api/user/share")
    Observable<ResponseBody> reportShare(@Field("openid") String openId, @Field("share") int share, @Field("sign") String sign, @Field("android_id") String androidId);

    /** 拆红包，pos 为各红包的状态 */
    @FormUrlEncoded
    @POST("api/redpacket/open")
    Observable<ResponseBody> openRedPacket(@Field("open_id") String openId, @Field("pos") String pos, @Field("sign") String sign, @Field("android_id") String androidId);

    @FormUrlEncoded
    @POST("api/suggest")
    Observable<ResponseBody> submitSuggestion(@FieldMap Map<String, String> fields, @Field("android_id") String androidId);

    /** 用余额购买会员 */
    @FormUrlEncoded
    @POST("api/vip/buy")
    Observable<ResponseBody> buyVip(@Field("open_id") String openId, @Field("money") String money, @Field("sign") String sign, @Field("android_id") String androidId);

    /** 微信支付预下单 */
    @FormUrlEncoded
    @POST("api/pay/preorder")
    Observable<ResponseBody> createPreOrder(@Field("open_id") String openId, @Field("money") String money, @Field("android_id") String androidId,
                                            @Field("channel") String channel, @Field("sign") String sign, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/pay/query")
    Observable<ResponseBody> queryOrder(@Field("open_id") String openId, @Field("out_trade_no") String outTradeNo, @Field("sign") String sign, @Field("android_id") String androidId);

    /** 提现申请，accountInfo 为 account、contact、name */
    @FormUrlEncoded
    @POST("api/user/withdraw")
    Observable<ResponseBody> withdraw(@Field("open_id") String openId, @Field("money") String money, @Field("sign") String sign,
                                      @FieldMap Map<String, String> accountInfo, @Field("android_id") String androidId);

    // ---------------- 旧接口（不加密） ----------------

    @GET("old/comments")
    Observable<List<CommentBean>> getComments();

    @GET("old/rewards")
    Observable<List<RewardBean>> getRewards();

    /** 按id查游戏（版本比较用） */
    @GET("old/games/ids")
    Observable<RecommendedListResponseV1> getRecommendedListV1(@Query("ids") String ids);

    @GET("old/games")
    Observable<GameListResponse> getGameList(@Query("page") int page);

    @GET("old/games")
    Observable<GameListResponse> getGameList(@Query("page") int page, @Query("type") String type);

    @GET("old/rank")
    Observable<GameListResponse> getRankList(@Query("page") int page, @Query("type") String type);

    @GET("old/plugins")
    Observable<GamePluginsResponseV1> getGamePlugins(@Query("game_id") String gameId, @Query("pkgname") String pkgName);

    @GET("old/plugins/search")
    Observable<GamePluginsResponseV1> searchPlugins(@Query("pkgname") String pkgName, @Query("version") String version);

    /** 登录（首次登录时建立账户）并取用户信息 */
    @FormUrlEncoded
    @POST("old/login")
    Observable<UserInfoResponse> login(@Field("openid") String openId, @Field("device_token") String deviceToken, @Field("sign") String sign);

    /** 余额购买会员后开通会员天数 */
    @FormUrlEncoded
    @POST("old/vip/days")
    Observable<ResponseBody> addVipDays(@Field("openid") String openId, @Field("days") String days, @Field("sign") String sign);

    /** 邀约统计 */
    @FormUrlEncoded
    @POST("old/invite")
    Observable<ResponseBody> reportInvite(@Field("openid") String openId);

    /** 余额付款（购买会员） */
    @FormUrlEncoded
    @POST("old/vip/pay")
    Observable<ResponseBody> payVipFromBalance(@Field("openid") String openId, @Field("num") String num, @Field("sign") String sign);

    /** 红包任务：是否已安装该游戏 */
    @FormUrlEncoded
    @POST("old/task")
    Observable<ResponseBody> checkTaskGame(@Field("openid") String openId, @Field("pkgname") String pkgName);

    /** 摇一摇红包 */
    @FormUrlEncoded
    @POST("old/shake")
    Observable<ResponseBody> shakeRedPacket(@Field("openid") String openId, @Field("num") float num, @Field("sign") String sign);

    /** 分享上报，回复 ok 表示可以领红包 */
    @FormUrlEncoded
    @POST("old/share")
    Observable<ResponseBody> reportShareForPacket(@Field("openid") String openId, @Field("timestamp") String timestamp);

    /** 下载图片 */
    @GET
    Observable<ResponseBody> downloadImage(@Url String url);

    /** 拆红包 */
    @FormUrlEncoded
    @POST("old/redpacket")
    Observable<ResponseBody> openOldRedPacket(@Field("openid") String openId, @Field("num") String num, @Field("sign") String sign, @Field("pos_status") String posStatus);

    /** 提现到账户 */
    @FormUrlEncoded
    @POST("old/withdraw")
    Observable<ResponseBody> sendPacketWithAccount(@Field("openid") String openId, @Field("num") float num, @Field("sign") String sign, @Field("pos_status") String posStatus,
                                                   @Field("account") String account, @Field("phone") String phone, @Field("name") String name);

    @GET("old/share_image")
    Observable<ResponseBody> getShareImage();

    /** 分享后取会员信息 */
    @FormUrlEncoded
    @POST("old/share/vip")
    Observable<ResponseBody> requestShare(@Field("openid") String openId, @Field("sign") String sign);

    /** 打赏预下单（AES） */
    @FormUrlEncoded
    @POST("old/pay/preorder")
    Observable<ResponseBody> preOrder(@Field("android_id") String androidId, @Field("nickname") String nickname, @Field("money") String money);

    @FormUrlEncoded
    @POST("old/phone/bind")
    Observable<UserDataResponse> bindPhone(@Field("phone") String phone, @Field("code") String code, @Field("openid") String openId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("old/phone/code")
    Observable<CodeResponse> askVerifyCode(@Field("phone_num") String phone, @Field("sign") String sign);
}

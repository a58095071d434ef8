/*
 * Completes a QQ sign-in in two steps. First, when QQ authorization returns an openid and token,
 * it sets them on the QQ SDK, fetches the QQ profile and saves nickname, gender and avatar into
 * UserSession. Second, it logs into the app's server with the openid, the push device token and an
 * MD5 signature. When the server returns status 0, it overwrites the session user with the
 * server's fields, shows a toast and runs the optional callback. Authorization, profile and JSON
 * parse failures show a toast.
 */
package com.box.assistant.listener;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.login.response.UserInfoResponse;
import com.box.assistant.api.ApiClient;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginQQListener implements IUiListener {
    private static final String TAG = "-->>" + LoginQQListener.class.getSimpleName();
    Tencent mTencent;
    private Context mContext;

    /**
     * Optional and may be null; it runs only after a successful server login.
     */
    private Callback callback;

    public LoginQQListener(Context mContext) {
        this(mContext, null);
    }

    public LoginQQListener(Context mContext, Callback callback) {
        super();
        this.mContext = mContext;
        this.callback = callback;
        // This instance keeps the openid and token set in onComplete, and the profile request
        // reads them back through getQQToken.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
    }

    @Override
    public void onComplete(Object response) {
        // Authorization has returned, so the loading dialog closes before the profile request
        // starts.
        LoadingDialogHelper.dismiss();
        try {
            // getString throws JSONException when a key is absent, which lands in the outer catch
            // and shows a login failure toast.
            final String openid = ((JSONObject) response).getString("openid");
            final String accessToken = ((JSONObject) response).getString("access_token");
            String expires = ((JSONObject) response).getString("expires_in");
            mTencent.setOpenId(openid);
            // expires_in is passed on as the raw string from the response.
            mTencent.setAccessToken(accessToken, expires);
            QQToken qqToken = mTencent.getQQToken();
            com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(mContext, qqToken);
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    try {
                        String figureurl_qq_1 = ((JSONObject) response).getString("figureurl_qq_1");
                        String figureurl_qq_2 = ((JSONObject) response).getString("figureurl_qq_2");
                        String nikeName = ((JSONObject) response).getString("nickname");
                        String gender = ((JSONObject) response).getString("gender");
                        // Edits the session's current user and saves it, so the QQ profile fields
                        // are stored before the server call, whatever its outcome.
                        com.box.assistant.bean.responses.UserInfo app_userInfo = UserSession.getUserInfo();
                        app_userInfo.openid = openid;
                        app_userInfo.setThirdNickname(nikeName);
                        app_userInfo.user_sex = gender;
                        // Prefers figureurl_qq_2 and falls back to figureurl_qq_1 only when the
                        // former is the empty string.
                        if (!figureurl_qq_2.equals("")) {
                            app_userInfo.headIcon = figureurl_qq_2;
                        } else {
                            app_userInfo.headIcon = figureurl_qq_1;
                        }
                        UserSession.saveUserInfo(app_userInfo);
                        //第三方登录
                        Map<String, String> paramsMap = new HashMap<>();
                        // The signature is computed over exactly the openid and device token that
                        // are passed to login below, so the map and the call must use the same
                        // values.
                        paramsMap.put("openid", openid);
                        paramsMap.put("device_token", MyApplication.pushDeviceToken);
                        String sortAndConcat = CommonUtil.sortAndConcat(paramsMap, true, true);
                        String signature = CommonUtil.md5Hex(sortAndConcat);
                        // The network call runs on an io thread and its result arrives on the main
                        // thread, where the toasts and session updates happen.
                        ApiClient.getInstance()
                                 .login(openid, MyApplication.pushDeviceToken, signature)
                                 .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new Observer<UserInfoResponse>() {

                                     @Override
                                     public void onSubscribe(Disposable d) {

                                     }

                                     @Override
                                     public void onError(Throwable e) {
                                         ToastUtil.showShortToast(mContext, "登录失败!!");
                                     }

                                     @Override
                                     public void onNext(UserInfoResponse userInfoResponse) {
                                         // Any other status, or a null userInfo, does nothing: no
                                         // toast, no callback, and the session keeps the QQ
                                         // profile saved above.
                                         if (userInfoResponse.status == 0 && userInfoResponse.userInfo != null) {
                                             UserInfoResponse.UserInfo2 userData = userInfoResponse.userInfo;
                                             com.box.assistant.bean.responses.UserInfo userInfo = UserSession.getUserInfo();
                                             userInfo.user_id = userData.userId;
                                             userInfo.openid = openid;
                                             userInfo.nickname = userData.nickname;
                                             // Keeps the avatar from the QQ profile rather than
                                             // one from the server.
                                             userInfo.headIcon = app_userInfo.headIcon;
                                             userInfo.phone_num = userData.phoneNum;
                                             userInfo.birthday = userData.birthday;
                                             userInfo.integral = userData.integral;
                                             userInfo.mail = userData.mail;
                                             userInfo.qq = userData.qqAccount;
                                             userInfo.user_sex = userData.userSex;
                                             userInfo.userToken = userData.userToken;
                                             userInfo.vip_level = userData.vipLevel;
                                             // This later assignment replaces the qqAccount value
                                             // copied above, so the stored qq field ends as the
                                             // text qq.
                                             userInfo.qq = "qq";
                                             userInfo.valid_period = userData.validPeriod;
                                             userInfo.packet_pos = userData.packetPos;
                                             userInfo.money_status = userData.moneyStatus;
                                             userInfo.money = userData.money;
                                             userInfo.share_pic = userData.sharePic;
                                             UserSession.saveUserInfo(userInfo);
                                             // Empty and null extraInfo both give the plain toast;
                                             // the "".equals test is false for null, so the null
                                             // check still runs.
                                             if ("".equals(userInfoResponse.userInfo.extraInfo)
                                                     || userInfoResponse.userInfo.extraInfo == null) {
                                                 ToastUtil.showShortToast(MyApplication.getInstance(),
                                                                          "QQ登录成功！");
                                             } else {
                                                 // Otherwise extraInfo goes before 积分, so an
                                                 // extraInfo of 10 gives a toast ending in 10积分.
                                                 ToastUtil.showShortToast(MyApplication.getInstance(),
                                                                          "QQ登录成功！"
                                                                                  + userInfoResponse.userInfo.extraInfo
                                                                                  + "积分");
                                             }
                                             // The callback runs only here, after the server's
                                             // user data has been saved.
                                             if (callback != null) callback.call();
                                         }

                                     }

                                     @Override
                                     public void onComplete() {

                                     }
                                 });

                    } catch (JSONException e) {
                        // A missing profile key stops the flow here, before the server login.
                        e.printStackTrace();
                        ToastUtil.showShortToast(mContext, "登录失败!!");
                    }

                }

                @Override
                public void onError(UiError uiError) {
                    // Only the profile fetch failed; authorization already succeeded, so the token
                    // stays set on mTencent.
                    ToastUtil.showShortToast(mContext, "QQ登录onError");
                    LoadingDialogHelper.dismiss();

                }

                @Override
                public void onCancel() {
                    ToastUtil.showShortToast(mContext, "QQ登录onCancel");
                    LoadingDialogHelper.dismiss();

                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "错误 =" + e.getMessage());
            ToastUtil.showShortToast(mContext, "登录失败!!");
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Authorization failure shows the same toast as a user cancel; only the log line differs.
        LoadingDialogHelper.dismiss();
        Toast.makeText(mContext, "已取消授权", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "授权失败");
    }

    @Override
    public void onCancel() {
        LoadingDialogHelper.dismiss();
        Toast.makeText(mContext, "已取消授权", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "用户取消授权");
    }
}

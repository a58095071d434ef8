/*
 * Lets the user sign in with WeChat, QQ or a phone number, and closes itself once a login is
 * reported. The WeChat path only registers an API handle in ApiConfig.wxApi and sends an
 * authorization request from here. The QQ path is a chain of callbacks. The Tencent SDK gives an
 * openid and token to QqLoginListener, which fetches the QQ profile and stores it in UserSession.
 * It then calls the signed loginByQq endpoint, decrypts the reply into the session and calls
 * UserObserveManager.login(). A userObserver registered in afterCreate and removed in onDestroy
 * sends the screen back on each TYPE_LOGIN update.
 */
package com.box.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.entity.LoginUserEntity;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private final static String LOG_TAG = "-->>"+LoginActivity.class.getSimpleName();
    /**
     * One listener instance serves both loginQq (called from clickView) and onActivityResult, so
     * the SDK result reaches the same object that started the login.
     */
    public QqLoginListener qqListener;
    private Tencent mTencent;

    /**
     * Creates the Tencent instance that loginQq and QqLoginListener both use for session state,
     * openid and token.
     */
    @Override
    protected void afterCreate() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        qqListener = new QqLoginListener();
        // The manager holds this observer until deleteObserver runs in onDestroy.
        UserObserveManager.getInstance().addObserver(userObserver);
    }

    @Override
    protected void setupInputListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }

    /**
     * One handler serves all four buttons bound in LoginActivity_ViewBinding. The view id picks
     * WeChat, QQ, the phone-number screen or going back, and any other id falls through the switch
     * and does nothing.
     */
    @OnClick({R.id.ll_wx_login,R.id.ll_phone_login,R.id.ll_qq_login,R.id.ll_login_back})
    public void clickView(View view){
        switch (view.getId()){
            case R.id.ll_wx_login:
                Log.i(LOG_TAG,"\u8c03\u8d77\u5fae\u4fe1\u767b\u5f55!!");
                loginWeChat(this);
                break;
            case R.id.ll_qq_login:
                Log.i(LOG_TAG,"\u8c03\u8d77QQ\u767b\u5f55!!");
                loginQq(this,qqListener);
                break;
            case R.id.ll_phone_login:
                Log.i(LOG_TAG,"\u624b\u673a\u767b\u5f55!!");
                // The phone-number flow runs in its own activity, and this screen stays on the
                // stack underneath it.
                startActivity(new Intent(this,PhoneNumberLoginActivity.class));
                break;
            case R.id.ll_login_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Reacts only to TYPE_LOGIN, by going back. arg is cast straight to int, so each notification
     * must carry an Integer; a null or another type throws here.
     */
    private Observer userObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            switch ((int) arg) {
                case UserObserveManager.TYPE_LOGIN:
                    onBackPressed();
                    break;
            }
        }
    };
    
    /**
     * 微信登录
     */
    public void loginWeChat(Activity context){
        // Shows the loading dialog, then builds a fresh WeChat API handle, stores it in the shared
        // ApiConfig.wxApi and registers the app id before sendReq. The SDK needs that registration
        // before it sends a request.
        LoadingDialogHelper.show(context,"\u6b63\u5728\u52a0\u8f7d");
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        ApiConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. The state string comes back with the authorization result,
        // so the reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "com.box.assistant_wxlogin";
        ApiConfig.wxApi.sendReq(req);
    }

    /**
     * qq登录
     */
    public void loginQq(Activity context, IUiListener loginListener){
        // Starts a login only when the Tencent session is not valid. With a valid session the
        // method returns without showing the dialog or calling the listener.
        if (!mTencent.isSessionValid()) {
            LoadingDialogHelper.show(context,"\u6b63\u5728\u52a0\u8f7d");
            // The outcome is delivered to loginListener; onActivityResult forwards the SDK's
            // activity result to qqListener for this.
            mTencent.login(context, "all", loginListener);
        }

    }

    /**
     * Drives the QQ path after authorization. onComplete reads the token, asks the SDK for the
     * profile, stores it, then calls the server and passes the body to handleResponse. Its own
     * onError and onCancel cover only the authorization step, while the profile request has a
     * separate anonymous listener with the same pair.
     */
    private class QqLoginListener implements IUiListener {
        //    验证成功
        public void onComplete(Object o) {
            Log.i(LOG_TAG,"qq\u8fd4\u56de\u4fe1\u606f");
            // The dialog is dismissed as soon as authorization returns, before the profile and
            // server calls, so those later steps run with no loading indicator.
            LoadingDialogHelper.dismiss();
            try {
                // If any of the three keys is missing, a JSONException is thrown and caught below,
                // and the chain stops with only a log entry.
                final String openId = ((JSONObject) o).getString("openid");
                final String accessToken = ((JSONObject) o).getString("access_token");
                String expires = ((JSONObject) o).getString("expires_in");
                // getQQToken reads the openid and token set here on the shared Tencent instance;
                // without them the profile request would carry no credentials.
                mTencent.setOpenId(openId);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(getApplication(), qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                        try {
                            final String figureurlQq1 = ((JSONObject) o).getString("figureurl_qq_1");
                            final String figureurlQq2 = ((JSONObject) o).getString("figureurl_qq_2");
                            final String nickName = ((JSONObject) o).getString("nickname");
                            final String gender = ((JSONObject) o).getString("gender");
                            // Starts from the session's current UserInfo and overwrites only
                            // openid, third-party nickname, sex and head icon, so other stored
                            // fields are kept.
                            UserInfo newInfo = UserSession.getUserInfo();
                            newInfo.openid = openId;
                            newInfo.setThirdNickname(nickName);
                            newInfo.user_sex = gender;
                            // Prefers figureurl_qq_2 and falls back to figureurl_qq_1 only when
                            // the former is an empty string. For example, "" and "u1" give
                            // headIcon "u1".
                            if (!figureurlQq2.equals("")) {
                                newInfo.headIcon = figureurlQq2;
                            } else {
                                newInfo.headIcon = figureurlQq1;
                            }
                            // The profile is saved before the server call, so it stays in the
                            // session even if loginByQq later fails.
                            UserSession.saveUserInfo(newInfo);
                            // The sign covers openid, device_token and android_id, passed through
                            // CommonUtil.sortAndConcat and then md5Hex. The same three values go
                            // to loginByQq beside the sign, so they must match what was signed.
                            final Map<String,String> signP = new HashMap<>();
                            signP.put("openid",openId);
                            signP.put("device_token",MyApplication.pushDeviceToken);
                            String android_id = DeviceUtil.getAndroidId(getApplication());
                            signP.put("android_id",android_id);
                            String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(signP,true,true));
                            // The request runs on the io scheduler and its result arrives on the
                            // main thread, where handleResponse updates the session and shows
                            // toasts.
                            RetrofitClient.getService().loginByQq(openId,MyApplication.pushDeviceToken,sign,android_id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new io.reactivex.Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            handleResponse(responseBody);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network failure is only logged: no toast is shown,
                                            // and the session keeps the profile saved above.
                                            Log.i(LOG_TAG,"\u9519\u8bef3 "+e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // These two cover failure or cancellation of the profile request; after
                    // either, no server call is made.
                    public void onError(UiError error) {
                        ToastUtil.showShortToast(getApplication(),"QQ\u767b\u5f55onError");
                        LoadingDialogHelper.dismiss();
                    }

                    public void onCancel() {
                        ToastUtil.showShortToast(getApplication(),"QQ\u767b\u5f55onCancel");
                        LoadingDialogHelper.dismiss();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(LOG_TAG,"\u9519\u8bef ="+e.getMessage());
            }
        }

        /**
         * Reads the body once as a string, decrypts it with AesDecryptor and splits it on the NUL
         * character. Only the first segment is parsed, as JSON, into LoginUserEntity.
         */
        private void handleResponse(ResponseBody respBody) {
            try {
                final String content = respBody.string();
                Log.i(LOG_TAG,content);
                String deStr = AesDecryptor.decrypt("YOUR_RESPONSE_KEY",content);
                // For example, a decrypted "{json}\0rest" yields arr[0] "{json}", and text without
                // a NUL yields the whole string as arr[0].
                final String[] arr = deStr.split("\0");
                Log.i(LOG_TAG,"decrypt-->>"+deStr);
                Log.i(LOG_TAG," \u7528\u6237 = "+arr[0]);
                if (arr != null && arr.length > 0) {
                    LoginUserEntity userEntity = GsonUtils.fromJson(arr[0],LoginUserEntity.class);
                    Log.i(LOG_TAG,"\u7528\u6237\u4fe1\u606f\u4e3a "+userEntity.toString());
                    // Code 0 with a data block is the success path. Any other code shows the
                    // server's msg, and code 0 without data shows a generic error toast.
                    if (userEntity.getCode() == 0) {
                        LoginUserEntity.DataBean data = userEntity.getData();
                        if (data != null) {
                            UserInfo newInfo = UserSession.getUserInfo();
                            newInfo.openid = data.getOpen_id();
                            // nickname takes the server's box_id value.
                            newInfo.nickname = data.getBox_id();
                            newInfo.money = Float.valueOf(data.getAccount_money());
                            newInfo.packet_pos = data.getPacket_pos();
                            newInfo.valid_period = data.getVip_period();
                            newInfo.invite_code = data.getInvite_code();
                            newInfo.user_id = data.getUser_id();
                            newInfo.vip_level = data.getVip_level();
                            UserSession.saveUserInfo(newInfo);
                            // The session is saved before login() is called, and this activity's
                            // own userObserver closes the screen on TYPE_LOGIN.
                            UserObserveManager.getInstance().login();
                            ToastUtil.showShortToast(getApplication(),userEntity.getMsg());
                        } else {
                            ToastUtil.showShortToast(getApplication(),"\u53d1\u751f\u4e86\u4e00\u70b9\u5c0f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
                        }
                    } else {
                        ToastUtil.showShortToast(getApplication(),userEntity.getMsg());
                    }
                }
            } catch (IOException e) {
                // An IOException comes from reading the body and is only logged. Any other
                // failure, such as in decryption or parsing, also shows the generic error toast.
                e.printStackTrace();
                Log.i(LOG_TAG,"\u9519\u8bef1 "+e.getMessage());
            }catch (Exception e) {
                e.printStackTrace();
                Log.i(LOG_TAG,"\u9519\u8bef2 "+e.getMessage());
                ToastUtil.showShortToast(getApplication(),"\u53d1\u751f\u4e86\u4e00\u70b9\u5c0f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55!");
            }
        }

        /**
         * Authorization errors and cancellations show the same toast text; only their log messages
         * differ.
         */
        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            Toast.makeText(getApplication(), "\u5df2\u53d6\u6d88\u6388\u6743", Toast.LENGTH_SHORT).show();
            Log.i(LOG_TAG,"\u6388\u6743\u5931\u8d25");
        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            Toast.makeText(getApplication(), "\u5df2\u53d6\u6d88\u6388\u6743", Toast.LENGTH_SHORT).show();
            Log.i(LOG_TAG,"\u7528\u6237\u53d6\u6d88\u6388\u6743");
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so no TYPE_LOGIN update reaches this activity after it
        // is torn down.
        UserObserveManager.getInstance().deleteObserver(userObserver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 is passed to Tencent.onActivityResultData, which reports the
        // login outcome to qqListener. Other results go only to the superclass call above.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

    }
}

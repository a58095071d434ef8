package com.box.assistant.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.box.assistant.MyApplication;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.LoginResult;
import com.box.assistant.bean.LoginUser;
import com.box.assistant.bean.WXReturn;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.api.ApiClient;
import com.box.assistant.entity.LoginUserEntity;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.ShareConfig;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WXEntryActivity extends BasicActivity implements IWXAPIEventHandler {

    LoginUser loginUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiConfig.wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        ApiConfig.wxApi.registerApp("YOUR_WX_APP_ID");
        ApiConfig.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LoadingDialogHelper.dismiss();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()){
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if(baseResp instanceof SendAuth.Resp) {
                            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                            final Gson gson = new Gson();
                            Log.i("-->>WXEntryActivity","用户授权成功");
                            final String url = ApiConfig.wxAccessTokenUrl + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" +sendAuthResp.code + "&grant_type=authorization_code";
                            NetUtils.getInstance(WXEntryActivity.this).requestUrl(url, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    showLoginFailed();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String wxReturnJson = response.body().string();
                                    WXReturn wxReturn = gson.fromJson(wxReturnJson,WXReturn.class);
                                    String refreshTokenUrl = ApiConfig.wxRefreshTokenUrl + "YOUR_WX_APP_ID" + "&grant_type=refresh_token&refresh_token=" + wxReturn.getRefresh_token();
                                    NetUtils.getInstance(WXEntryActivity.this).requestUrl(refreshTokenUrl, new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            showLoginFailed();
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            String wxReturnJson = response.body().string();
                                            WXReturn wxReturn = gson.fromJson(wxReturnJson,WXReturn.class);
                                            String userInfoUrl = ApiConfig.wxUserInfoUrl + wxReturn.getAccess_token() + "&openid=" + wxReturn.getOpenid();
                                            NetUtils.getInstance(WXEntryActivity.this).requestUrl(userInfoUrl, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    showLoginFailed();
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String userInfo = response.body().string();
                                                    loginUser = gson.fromJson(userInfo,LoginUser.class);
                                                    String timestamp = String.valueOf(CommonUtil.currentTimestamp());
                                                    String checkUserUrl = ApiConfig.userInfoUrl + "0&openid=" + loginUser.getOpenid() + "&timestamp=" + timestamp + "&type="+"check"+ "&username=" + URLEncoder.encode(String.valueOf(loginUser.getNickname()), "UTF-8") + "&sign=" +
                                                            CommonUtil.md5Hex("0" + loginUser.getOpenid() + timestamp + "check" + loginUser.getNickname());
                                                    NetUtils.getInstance(WXEntryActivity.this).requestUrl(checkUserUrl, new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            showLoginFailed();
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            String checkUuser = response.body().string();
                                                            LoginResult loginResult = null;
                                                            try{
                                                                loginResult = gson.fromJson(checkUuser,LoginResult.class);
                                                            } catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                            final LoginResult finalLoginResult = loginResult;
                                                            WXEntryActivity.this.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (finalLoginResult != null && finalLoginResult.isResult()) {
                                                                        Map<String,String> paramMap = new HashMap<>();
                                                                        paramMap.put("openid",finalLoginResult.getOpenid());
                                                                        paramMap.put("device_token", MyApplication.pushDeviceToken);
                                                                        String androidId = DeviceUtil.getAndroidId(getApplication());
                                                                        paramMap.put("android_id",androidId);
                                                                        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramMap,true,true));

                                                                        RetrofitClient.getService().loginByWechat(finalLoginResult.getOpenid(),MyApplication.pushDeviceToken,sign,androidId)
                                                                                .subscribeOn(Schedulers.io())
                                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                                .subscribe(new Observer<ResponseBody>() {
                                                                                    @Override
                                                                                    public void onSubscribe(Disposable d) {

                                                                                    }

                                                                                    @Override
                                                                                    public void onNext(ResponseBody responseBody) {
                                                                                        try {
                                                                                            String result = responseBody.string();
                                                                                            Log.i("-->>WXEntryActivity",result);
                                                                                            String method_pay_decrypt = AesDecryptor.decrypt("YOUR_DECRYPT_KEY", result);
                                                                                            String[] wxdatas = method_pay_decrypt.split("\u0000");
                                                                                            Log.i("-->>WXEntryActivity","decrypt-->>"+method_pay_decrypt);
                                                                                            Log.i("-->>WXEntryActivity"," 用户 = "+wxdatas[0]);
                                                                                            if (wxdatas != null && wxdatas.length > 0) {
                                                                                                LoginUserEntity loginUserEntity = GsonUtils.fromJson(wxdatas[0], LoginUserEntity.class);
                                                                                                Log.i("-->>WXEntryActivity","用户信息为 " +loginUserEntity.toString());
                                                                                                if (loginUserEntity.getCode() == 0) {
                                                                                                    LoginUserEntity.DataBean user = loginUserEntity.getData();
                                                                                                    if (user != null) {
                                                                                                        UserInfo userInfo = UserSession.getUserInfo();
                                                                                                        userInfo.setThirdNickname(finalLoginResult.getUsername());
                                                                                                        userInfo.openid = user.getOpen_id();
                                                                                                        userInfo.nickname = user.getBox_id();
                                                                                                        userInfo.money = Float.valueOf(user.getAccount_money());
                                                                                                        userInfo.packet_pos = user.getPacket_pos();
                                                                                                        userInfo.valid_period = user.getVip_period();
                                                                                                        userInfo.invite_code = user.getInvite_code();
                                                                                                        userInfo.user_id = user.getUser_id();
                                                                                                        userInfo.vip_level = user.getVip_level();
                                                                                                        userInfo.headIcon = loginUser.getHeadimgurl();
                                                                                                        UserSession.saveUserInfo(userInfo);
                                                                                                        UserObserveManager.getInstance().login();
                                                                                                        ToastUtil.showShortToast(getApplication(), loginUserEntity.getMsg());

                                                                                                    } else {
                                                                                                        ToastUtil.showShortToast(getApplication(), "发生了一点小错误，请重新登录!");
                                                                                                    }
                                                                                                } else {
                                                                                                    ToastUtil.showShortToast(getApplication(), loginUserEntity.getMsg());
                                                                                                }

                                                                                            }
                                                                                        } catch (IOException e) {
                                                                                            e.printStackTrace();
                                                                                            Log.i("-->>WXEntryActivity","错误1 "+e.getMessage());
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                            Log.i("-->>WXEntryActivity","错误2 "+e.getMessage());
                                                                                        }

                                                                                    }

                                                                                    @Override
                                                                                    public void onError(Throwable e) {
                                                                                        Log.i("-->>WXEntryActivity","错误3 "+e.getMessage());
                                                                                    }

                                                                                    @Override
                                                                                    public void onComplete() {

                                                                                    }
                                                                                });
                                                                    } else {
                                                                        showLoginFailed();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }

                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                        if(ShareConfig.shakeShareCodeToWxKey.equals(baseResp.transaction)){

                            ApiClient.getInstance().reportInvite(UserSession.getUserInfo().openid)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ResponseBody>() {
                                        @Override
                                        public void accept(ResponseBody baseResult) throws Exception {
                                            Log.i("-->>WXEntryActivity","邀约统计 " + baseResult.string());
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Log.i("-->>WXEntryActivity","邀约统计 " + throwable.getMessage());
                                        }
                                    });
                        } else if(ShareConfig.shareCodeToWxKey.equals(baseResp.transaction)){
                            Log.d("-->>WXEntryActivity","分享邀请码给微信好友,进行邀请");

                            ApiClient.getInstance().reportInvite(UserSession.getUserInfo().openid)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ResponseBody>() {
                                        @Override
                                        public void accept(ResponseBody baseResult) throws Exception {
                                            Log.i("-->>WXEntryActivity","邀约统计 "+baseResult.string());
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Log.i("-->>WXEntryActivity","邀约统计 "+throwable.getMessage());
                                        }
                                    });
                            ToastUtil.showShortToast(this,"成功向好友发起邀请！");
                        } else if(ShareConfig.shakeShareCodeToWxAlias.equals(baseResp.transaction)){
                            // nothing to do for this share
                        }else if ("webpage".equals(baseResp.transaction)){
                            Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                            Log.d("-->>WXEntryActivity","分享游戏给微信好友");
                        }else{
                            Log.d("-->>WXEntryActivity","分享图片到朋友圈,");
                            ToastUtil.showShortToast(this, "分享成功");
                            //分享微信后台做处理
                            Map<String ,String> paramMap = new HashMap<>();
                            paramMap.put("openid",UserSession.getUserInfo().openid);
                            paramMap.put("share",MainActivity.shareType+"");
                            String androidId = DeviceUtil.getAndroidId(this);
                            paramMap.put("android_id",androidId);
                            String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(paramMap,true,true));

                            RetrofitClient.getService().reportShare(UserSession.getUserInfo().openid, MainActivity.shareType,sign,androidId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            try {
                                                String result = responseBody.string();
                                                String method_pay_decrypt = AesDecryptor.decrypt("YOUR_DECRYPT_KEY", result);
                                                String[] wxdatas = method_pay_decrypt.split("\u0000");
                                                if (wxdatas != null && wxdatas.length > 0) {
                                                    Log.d("-->>WXEntryActivity","分享后调用 返回结果 = "+wxdatas[0]);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                Toast.makeText(this, "已取消授权", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Log.i("-->>WXEntryActivity","调起失败");
                break;
            default:
                break;
        }
        this.finish();
    }


    private void showLoginFailed() {
        ToastUtil.showShortToast(MyApplication.getInstance(), "微信登录失败");
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

}

/*
 * Sends a withdrawal request for the current user and reports success or failure to an InfoView.
 * withdrawMoney reads the openid from UserSession and builds a map of the request values. It
 * hashes their sorted concatenation with md5Hex, then passes the values and hash to
 * ApiRepository.sendPacketWithAccount. The raw response body is parsed as JSON, and its code field
 * decides what setBindStatus receives. A transport error shows a toast instead. attach and detach
 * only forward to the view's finishWithSave and openBindPhone.
 */
package com.box.assistant.login.presenter;

import android.util.Log;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.login.view.InfoView;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPresenter extends BasePresenter<InfoView> {


    private static final String TAG = "-->>" + WithdrawPresenter.class.getSimpleName();

    public WithdrawPresenter(InfoView view) {
        super(view);
    }

    public void attach(BasicActivity activity) {
        view.finishWithSave();
    }

    public void detach() {
        view.openBindPhone();
    }

    //提现
    public void withdrawMoney(final BasicActivity activity, BasicActivity.LifeCycleEvent onDestroy, float num, String account, String phone, String name) {
        String pos_status = "-1";
        Map<String, String> map = new HashMap<>();
        // The openid is read at call time and kept final so the callback can log it, which
        // requires UserSession to already hold user info.
        final String openId = UserSession.getUserInfo().openid;
        map.put("openid", openId);
        // The amount is hashed as Java's float text, so 30f becomes "30.0", while the repository
        // receives the float itself.
        map.put("num", "" + num);
        map.put("pos_status", pos_status);
        map.put("account", account);
        map.put("phone", phone);
        map.put("name", name);
        String check = CommonUtil.sortAndConcat(map, true, true);
        final String md5Hex = CommonUtil.md5Hex(check);
        ApiRepository.sendPacketWithAccount(activity, BasicActivity.LifeCycleEvent.ON_DESTROY, openId, num, md5Hex, pos_status, account,
                phone, name, new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody response) {
                        super.onNext(response);
                        try {
                            // string() consumes the whole body, so it can be read only once here.
                            String str = response.string();
                            Log.i(TAG, str);
                            JSONObject jsonObject = new JSONObject(str);
                            // A code of 0 counts as success and any other value as failure. A
                            // missing code key makes getInt throw JSONException, which also
                            // reports false.
                            int code = jsonObject.getInt("code");
                            if (code != 0) {
                                view.setBindStatus(false);
                            } else {
                                view.setBindStatus(true);
                            }
                            Log.i("-->>withdrawMoney", str + ",openid :" + openId + ",check:" + md5Hex);
                        } catch (IOException e) {
                            // Read and parse failures both end as a failed status, so the view
                            // gets a status for each body handled here.
                            e.printStackTrace();
                            view.setBindStatus(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.setBindStatus(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a transport error setBindStatus is not called; the user sees only the
                        // toast saying the withdrawal failed and to retry.
                        ToastUtil.showShortToast(activity, "提现失败,请重试");
                    }
                });
    }
}

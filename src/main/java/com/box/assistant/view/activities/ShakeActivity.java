/*
 * Runs a shake-to-win screen. Accelerometer readings above a threshold start a background thread
 * that posts three timed messages to ShakeHandler on the main thread. Those messages vibrate, play
 * a sound, split the two layout halves apart and then close them again, and the end of the closing
 * animation calls requestRedPacket. The reply code from that signed request decides whether to
 * open the packet dialog, offer share and invite popups, or show the server message. Completed QQ
 * shares and invites report back to the server, and a completed share may also extend the stored
 * membership period. The shakeTriggered flag stops a new cycle from starting until message 3
 * clears it, and both popups use the shared alphaReversed flag to dim the window when shown and
 * restore it when dismissed.
 */
package com.box.assistant.view.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.api.ApiClient;
import com.box.assistant.dialog.ShareRedPacketDialog;
import com.box.assistant.main.fragment.OpenRedPacketDialogFragment;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.ProgressAnimator;
import com.box.assistant.util.ShareConfig;
import com.box.assistant.util.ShareHelper;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {

    /**
     * A single generator shared by every instance; requestRedPacket uses it to draw the packet
     * amount.
     */
    private static Random random = new Random();
    private Vibrator vibrator;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Set when a shake is detected and cleared by message 3, which comes about one second later.
     * While it is true, onSensorChanged ignores further readings.
     */
    private boolean shakeTriggered = false;
    private ShakeHandler handler;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private ImageView topLine;
    private ImageView bottomLine;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Kept in a field so the response callback shows the same amount that was sent and signed in
     * the request.
     */
    private float redPacketAmount;
    private boolean requesting;

    private PopupWindow sharePopup;
    private ShareHelper shareHelper;
    /**
     * Created fresh in every onStart; onActivityResult passes it to the QQ SDK when forwarding
     * results.
     */
    ShareListener shareListener;
    /**
     * One animator reused by animateBackgroundAlpha; each call replaces its update and end
     * listeners before starting it.
     */
    private ProgressAnimator animHelper;
    private float alpha = 1f;
    /**
     * Flipped at the end of every dimming animation, so the next run goes the other way: a popup
     * show dims the window and its dismiss restores it.
     */
    private boolean alphaReversed = false;

    /**
     * Created in onCreate with the no-argument Handler constructor, so it binds to the main
     * thread's looper and its handleMessage runs there, where view and animation calls are
     * allowed.
     */
    private static class ShakeHandler extends Handler {
        private WeakReference<ShakeActivity> activityRef;
        private ShakeActivity activity;

        public ShakeHandler(ShakeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 starts a cycle: a 300 ms vibration, the sound, showing the divider lines
            // and opening the halves. Message 2, 500 ms later, vibrates again. Message 3, at 1000
            // ms, clears the flag and closes the halves, and the close leads to the network
            // request.
            switch (msg.what) {
                case 1:
                    activity.vibrator.vibrate(300);
                    activity.soundPool.play(activity.soundId, 1, 1, 0, 0, 1);
                    activity.topLine.setVisibility(View.VISIBLE);
                    activity.bottomLine.setVisibility(View.VISIBLE);
                    activity.animateLogo(false);
                    break;
                case 2:
                    activity.vibrator.vibrate(300);
                    break;
                case 3:
                    // The flag is cleared before the 200 ms closing animation runs, so shakes are
                    // accepted again from this point on.
                    activity.shakeTriggered = false;
                    activity.animateLogo(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked because the shake animation moves the two halves vertically by
        // fractions of their own height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shake);

        // The pool allows at most one stream at a time. load is asynchronous, so a shake that
        // comes before loading finishes may play nothing.
        this.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        this.soundId = soundPool.load(this, R.raw.weichat_audio, 1);
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        initViews();
        // Created after initViews so the views that handleMessage touches already exist. The
        // handler keeps the activity reference it is given here.
        this.handler = new ShakeHandler(this);
    }

    private void initViews() {
        topLayout = (LinearLayout) findViewById(R.id.main_linear_top);
        bottomLayout = (LinearLayout) findViewById(R.id.main_linear_bottom);
        topLine = (ImageView) findViewById(R.id.main_shake_top_line);
        bottomLine = (ImageView) findViewById(R.id.main_shake_bottom_line);
        // The divider lines stay hidden until message 1 shows them, and the end of the closing
        // animation hides them again.
        topLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }

    private String inviteCode;
    private Tencent tencent;

    /**
     * Registers the accelerometer listener each time the screen becomes visible, matching the
     * unregister in onStop. It also builds new share helpers, a listener, an animator and a
     * Tencent instance on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // SENSOR_DELAY_UI gives a moderate event rate. With no accelerometer, no listener
                // is registered and the shake feature stays inactive.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        shareHelper = new ShareHelper(this);
        shareListener = new ShareListener();
        this.animHelper = new ProgressAnimator();

        // shareQq uses this instance to launch the QQ share screen.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ分享回调需要在这里去设置
        if (requestCode == 10103) {
                // Results for this request code are handed to the Tencent SDK, which reports the
                // outcome to shareListener.
                Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            // Stops sensor callbacks while the screen is not visible, so no shake cycle can start
            // in the background.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is built only in onCreate, so it is released only here, once the activity is
        // gone.
        soundPool.release();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are in m/s² and include gravity, which is about 9.8. A phone lying flat reads z
        // ≈ 9.8, under the threshold of 17. A jolt that gives |x| = 18 on any axis passes,
        // provided no cycle is already running.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 手机摇晃的幅度
            int value = 17;
            // 根据加速度的取值范围来判断是否摇一摇了
            if ((Math.abs(x) > value || Math.abs(y) > value || Math.abs(z) > value) && !shakeTriggered && !requesting) {
                // The flag is set here on the sensor thread, before the worker starts, so readings
                // that follow in the same burst cannot start a second cycle.
                this.shakeTriggered = true;
                //调用摇一摇时需要处理的任务
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Log.d("-->>", "onSensorChanged: 摇动");
                            // obtainMessage with sendToTarget queues the message on the handler's
                            // looper, so handleMessage runs on the main thread even though this
                            // thread posts it.
                            handler.obtainMessage(1).sendToTarget();
                            sleep(500);
                            handler.obtainMessage(2).sendToTarget();
                            sleep(500);
                            handler.obtainMessage(3).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {
        // The four ids come from the share popup built in showSharePopup. Sharing requires a
        // logged-in session; without one a toast asks the user to log in first.
        switch (v.getId()){
            case R.id.ll_wxshare:
            case R.id.ll_wxfriendshare:
            case R.id.ll_qqshare:
            case R.id.ll_qqfriendshare:
                if (UserSession.isLoggedIn()) {
                    downloadAndShare(v);
                } else {
                    ToastUtil.showShortToast(this, "请先登录账户");
                }
                break;
            default:
                break;
        }
    }

    //分享
    private void downloadAndShare(final View v) {
        // Downloads the share image through ApiRepository. The clicked view is captured so that,
        // once the image arrives, shareBitmapTo can pick the target from its id.
        ApiRepository.getShareImage(null, BasicActivity.LifeCycleEvent.ON_DESTROY, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                ResponseBody body = (ResponseBody) o;

                try {
                    // bytes() reads the whole body into memory. An IOException is only logged, and
                    // no share happens.
                    byte[] b = body.bytes();
                    Bitmap shareImage = BitmapFactory.decodeByteArray(b, 0, b.length);

                    shareBitmapTo(v, shareImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void shareBitmapTo(View v, final Bitmap shareImage){
        // The WeChat targets pass the bitmap straight to ShareHelper with a different int argument
        // for each. The QQ targets need a file path, so the bitmap is saved first.
        switch (v.getId()) {
            case R.id.ll_wxshare://微信好友
                shareHelper.shareImageToWx(605,shareImage);
                break;
            case R.id.ll_wxfriendshare://微信朋友圈
                shareHelper.shareImageToWx(929,shareImage);
                break;
            case R.id.ll_qqshare://QQ好友
                // saveBitmapToCache returns null if writing fails, and that value is passed on to
                // the share call as it is.
                String qqImagePath =  saveBitmapToCache(this, shareImage);
                shareHelper.shareImageToQq(new ShareListener(),qqImagePath);
                break;
            case R.id.ll_qqfriendshare://qq空间
                String qzoneImagePath =  saveBitmapToCache(this, shareImage);
                shareHelper.shareImageToQzone(new ShareListener(),qzoneImagePath);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap to a fixed file named share.png and returns its absolute path, or null on
     * IOException. It uses the app's external "pic" directory when external storage is mounted,
     * and otherwise a pic folder under the internal files directory. Because the name is fixed,
     * each share overwrites the last image.
     */
    public String saveBitmapToCache(Context context, Bitmap bitmap) {
        File cacheDir;
        String result = null;
        // 是否有SD卡
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 获取系统存储SD卡路径
            cacheDir = context.getExternalFilesDir("pic");
            result = cacheDir.getAbsolutePath();
        } else {
            // 无SD卡
            result = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/pic/";
        }
        try {
            // 本地保存的文件全路径
            File file = new File(result + File.separator + "share.png");

            // Parent directories are created only when the file does not exist yet. If it does
            // exist, FileOutputStream truncates it before writing.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Written as JPEG at quality 100. The stream is flushed and closed only on success,
            // because an exception jumps straight to the catch.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Replaces the directory path held in result with the full file path that callers
            // receive.
            result = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Requires a login, then draws and signs an amount before requesting it. nextInt(30) gives
     * 0..29, plus 1 gives 1..30, and dividing by 100 gives 0.01..0.30; for example a draw of 4
     * becomes 5 and then 0.05.
     */
    private void requestRedPacket() {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showShortToast(MyApplication.getInstance(), "请先登录账户");
            return;
        }
        redPacketAmount = random.nextInt(30) + 1;
        redPacketAmount = (float) (redPacketAmount / 100.0);
        String openid = UserSession.getUserInfo().openid;
        Map<String,String> map = new HashMap<>();
        map.put("openid",openid);
        // The amount is turned into text with float string conversion, so 0.05 goes into the map
        // as "0.05". The same map of openid and num is sorted, joined and hashed with md5Hex to
        // make the sign.
        map.put("num",""+redPacketAmount);
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(map, true, true));
        // The request runs on the IO scheduler and the result comes back on the main thread, so
        // the callbacks can show toasts and dialogs.
        ApiClient.getInstance().shakeRedPacket(openid, redPacketAmount, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        ResponseBody body = (ResponseBody) value;
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // A reply with no code or msg field throws JSONException and shows the
                            // failure toast. Code 0 opens the packet with the amount that was
                            // sent. Code -1 shows the message and offers a share or invite. Any
                            // other code only shows the message.
                            switch (code) {
                                case 0:
                                    showRedPacket(redPacketAmount);
                                    break;
                                case -1:
                                    ToastUtil.showShortToast(ShakeActivity.this, msg);
                                    // Declared final so the item listener can dismiss it. Position
                                    // 0 opens the image share popup and position 1 opens the
                                    // invite popup.
                                    final ShareRedPacketDialog dialog = new ShareRedPacketDialog();
                                    dialog.setListener(new ShareRedPacketDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(DialogFragment df, View v, int position) {
                                            switch (position) {
                                                case 0:
                                                    dialog.dismiss();
                                                    showSharePopup();
                                                    break;

                                                case 1:
                                                    dialog.dismiss();
                                                    showInvitePopup();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    dialog.show(getSupportFragmentManager(), ShareRedPacketDialog.TAG);

                                    break;
                                default:
                                    ToastUtil.showShortToast(MyApplication.getInstance(), msg);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(ShakeActivity.this, "领取红包失败");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(ShakeActivity.this, "领取红包失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShortToast(ShakeActivity.this, "领取红包失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the packet dialog under the tag "redpacket_open", using the amount passed in.
     */
    private void showRedPacket(float redPacketAmount) {
        OpenRedPacketDialogFragment
                .newInstance(redPacketAmount)
                .show(getSupportFragmentManager(), "redpacket_open");
    }

    /**
     * Built on first use and reused afterwards, so the listeners are wired only once.
     */
    PopupWindow invitePopup;

    /**
     * Both branches show the popup at the same spot. The CENTER gravity plus a y offset of half
     * the screen height moves it down from the center, so on a 1920 px screen the offset is 960
     * px. The call to animateBackgroundAlpha after showing it dims the window, and the dismiss
     * listener calls it again to restore the window.
     */
    public void showInvitePopup() {
        if (invitePopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_invite, null);

            invitePopup = new PopupWindow(this);
            invitePopup.setContentView(popupView);
            // The size is given as 330 by 200 dp and converted to pixels for the current display
            // density.
            invitePopup.setWidth(DisplayUtil.dpToPx(this, 330));
            invitePopup.setHeight(DisplayUtil.dpToPx(this, 200));
            invitePopup.setFocusable(true);
            invitePopup.setOutsideTouchable(true);
            // Setting a background drawable together with outside-touchable lets a touch outside
            // the popup dismiss it, including on older platform versions.
            invitePopup.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout wxBtn = (LinearLayout) popupView.findViewById(R.id.ll_wxshare);
            LinearLayout qqBtn = (LinearLayout) popupView.findViewById(R.id.ll_qqshare);

            // The invite layout wires only the WeChat and QQ buttons, each sharing the invite code
            // as text rather than as an image.
            wxBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   shareWxText();
                }
            });
            qqBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   shareQq();
                }
            });

            invitePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateBackgroundAlpha();
                }
            });

            invitePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        } else {
            invitePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        }
        animateBackgroundAlpha();
    }

    /**
     * Builds a text message that holds the current user's invite code and sends it through
     * ApiConfig.wxApi to a WeChat chat session. The transaction field is set from ShareConfig so
     * the reply can be matched to this share.
     */
    private void shareWxText(){
        inviteCode = UserSession.getUserInfo().invite_code;
        String text = "这段文字发送自盒子助手 邀请码为[" + inviteCode + "] 加入地址:http://android.myapp.com/myapp/detail.htm?apkName=com.box.assistant&ADTAG=mobile";
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareConfig.shakeShareCodeToWxKey;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        ApiConfig.wxApi.sendReq(req);
    }

    /**
     * Shares a default-type QQ message with a title, a target link and a summary that contains the
     * invite code. Only onComplete reports to the server; errors and cancels only show a toast.
     */
    private void shareQq(){
        inviteCode = UserSession.getUserInfo().invite_code;
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "邀请码");
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://android.myapp.com/myapp/detail.htm?apkName=com.box.assistant&ADTAG=mobile");
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "这段文字发送自盒子助手 邀请码为[" + inviteCode + "]，邀请码安装后输入");
        bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
        bundle.putString("SHARE_CODE_TO_QQ", "SHARE_CODE_TO_QQ");
        tencent.shareToQQ(this, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShortToast(ShakeActivity.this, "成功向好友发起邀请！");
                // Reports the invite for the current openid. The reply and any error are only
                // logged.
                ApiClient.getInstance().reportInvite(UserSession.getUserInfo().openid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ResponseBody body = (ResponseBody) o;
                                // string() consumes the response body, so it can be read only
                                // once.
                                Log.i("-->>", "邀约统计 " + body.string());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.i("-->>", "邀约统计 " + throwable.getMessage());
                            }
                        })
                ;
                //小红包 邀请好友统计
                reportShare();
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShortToast(ShakeActivity.this, "邀请失败！");
            }

            @Override
            public void onCancel() {
                ToastUtil.showShortToast(ShakeActivity.this, "取消邀请！");
            }
        });
    }

    //向服务器统计出去的邀约
    private void reportShare(){
        long timeStamp = System.currentTimeMillis();
        Log.i("-->>","-->>时间戳为 "+timeStamp);
        ApiClient.getInstance().reportShareForPacket(UserSession.getUserInfo().openid,""+timeStamp)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                ResponseBody body = (ResponseBody) value;
                try {
                    String result = body.string();
                    switch (result){
                        case "ok":
                            ToastUtil.showShortToast(ShakeActivity.this,"分享完成,可以开始领取红包了");
                            Log.i("-->>","分享完成,可以开始领取红包了");
                            break;
                        default:
                            ToastUtil.showShortToast(ShakeActivity.this,"未完成任务，不能领取红包");
                            Log.i("-->>","未完成任务，不能领取红包");
                            break;
                    }
                } catch (IOException e) {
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

    /**
     * Moves the halves by fractions of their own height over 200 ms, and fillAfter keeps them at
     * the end position. Opening moves the top from 0 to -0.5 and the bottom from 0 to +0.5, so a
     * 400 px top half rises 200 px. Closing runs the reverse. The variable named visible holds
     * RELATIVE_TO_SELF.
     */
    private void animateLogo(boolean hidden) {
        final int visible = Animation.RELATIVE_TO_SELF;
        float startTop, startBottom, stopTop, stopBottom;
        if (hidden) {
            startTop = -0.5f;
            startBottom = 0.5f;
            stopTop = 0f;
            stopBottom = 0f;
        } else {
            startTop = 0;
            startBottom = 0;
            stopTop = -0.5f;
            stopBottom = 0.5f;
        }

        TranslateAnimation anim01 = new TranslateAnimation(visible, 0, visible, 0, visible, startTop, visible, stopTop);
        anim01.setDuration(200);
        anim01.setFillAfter(true);
        TranslateAnimation anim02 = new TranslateAnimation(visible, 0, visible, 0, visible, startBottom, visible, stopBottom);
        anim02.setDuration(200);
        anim02.setFillAfter(true);
        // The end listener is added only when closing. It is attached to the bottom animation
        // because both last 200 ms and start together. When it ends, it hides the divider lines
        // and starts the packet request.
        if (hidden) {
            anim02.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topLine.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                    requestRedPacket();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        topLayout.startAnimation(anim01);
        bottomLayout.startAnimation(anim02);
    }

    /**
     * Built on first use like the invite popup, except that its four buttons go to the activity's
     * onClick, which checks the login and downloads the image. The dimming and dismiss behavior is
     * the same.
     */
    public void showSharePopup() {
        if (sharePopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);

            sharePopup = new PopupWindow(this);
            sharePopup.setContentView(popupView);
            sharePopup.setWidth(DisplayUtil.dpToPx(this, 330));
            sharePopup.setHeight(DisplayUtil.dpToPx(this, 200));
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout wxBtn = (LinearLayout) popupView.findViewById(R.id.ll_wxshare);
            LinearLayout wxFriendBtn = (LinearLayout) popupView.findViewById(R.id.ll_wxfriendshare);
            LinearLayout qqBtn = (LinearLayout) popupView.findViewById(R.id.ll_qqshare);
            LinearLayout qqFriendBtn = (LinearLayout) popupView.findViewById(R.id.ll_qqfriendshare);

            wxBtn.setOnClickListener(this);
            wxFriendBtn.setOnClickListener(this);
            qqBtn.setOnClickListener(this);
            qqFriendBtn.setOnClickListener(this);

            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateBackgroundAlpha();
                }
            });

            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        } else {
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, DisplayUtil.getScreenHeight(this) / 2);
        }
        animateBackgroundAlpha();
    }

    /**
     * Animates a value from 0.4 to 1 over 300 ms. While alphaReversed is false, alpha is 1.4 minus
     * the value, so the window dims from 1 to 0.4; a value of 0.5 gives 0.9. While it is true,
     * alpha follows the value up from 0.4 to 1. The end listener flips the flag, so a show and its
     * dismiss alternate.
     */
    private void animateBackgroundAlpha() {
        animHelper.setAnimationParams(0.4f, 1f, 300);
        animHelper.setUpdateListener(new ProgressAnimator.AnimationUpdateListener() {
            @Override
            public void onUpdate(float value) {
                alpha = alphaReversed ? value : 1.4f - value;
                setWindowAlpha(alpha);
            }
        });
        animHelper.setEndListener(new ProgressAnimator.AnimationEndListener() {
            @Override
            public void onEnd(Animator animation) {
                alphaReversed = !alphaReversed;
            }
        });
        animHelper.start();
    }

    /**
     * Every outcome dismisses the loading dialog. Only onComplete goes on to the membership
     * request and the share report.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LoadingDialogHelper.dismiss();
            Log.i("-->>","o为 "+o.toString());
            requestVipAfterShare();
            reportShare();
        }

        @Override
        public void onError(UiError uiError) {
            LoadingDialogHelper.dismiss();
            ToastUtil.showShortToast(ShakeActivity.this,"分享错误");

        }

        @Override
        public void onCancel() {
            LoadingDialogHelper.dismiss();
            ToastUtil.showShortToast(ShakeActivity.this,"分享已取消");

        }
    }

    /**
     * Signs a map that holds only the openid and asks the server to credit the share. ret_code and
     * user_info.valid_period are both read before the code is checked, so a reply without
     * user_info throws JSONException and is only logged.
     */
    private void requestVipAfterShare() {
        Map<String, String> params = new HashMap<>();
        params.put("openid", UserSession.getUserInfo().openid);
        String signature = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));

        ApiRepository.requestShare(null, BasicActivity.LifeCycleEvent.ON_DESTROY, UserSession.getUserInfo().openid, signature, new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                ResponseBody body = (ResponseBody) o;
                try {
                    String res = body.string();
                    Log.i("-->>", "requestShareApi " + res);
                    JSONObject jb = new JSONObject(res);
                    int code = jb.getInt("ret_code");
                    JSONObject userInfo = jb.getJSONObject("user_info");
                    String vip = userInfo.getString("valid_period");

                    // Only code 0 updates valid_period on the stored user info and saves it. The
                    // share popup is dismissed after any reply that parses, whatever its code.
                    if (code == 0) {
                        UserInfo u = UserSession.getUserInfo();
                        u.valid_period = vip;
                        UserSession.saveUserInfo(u);
                        ToastUtil.showShortToast(ShakeActivity.this, "分享成功，您已获得会员特权");
                    }
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Sets alpha on the activity's whole window. Values below 1 make the screen behind a popup
     * look dimmed.
     */
    private void setWindowAlpha(float a) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = a;
        getWindow().setAttributes(lp);
    }
}

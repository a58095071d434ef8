/*
 * Shows a confirmation dialog for leaving the app. The exit button calls the listener and then
 * dismisses, while cancel only dismisses. When the dialog is shown to a user who is not VIP, the
 * ad container is made visible and a native express ad is requested. For a VIP user the container
 * is hidden. The dialog is its own ad listener, so a failed or empty load triggers another
 * request. A loaded ad replaces any earlier ad view, and ad clicks are reported through
 * EventTracker.
 */
package com.box.assistant.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.bean.GdtData;
import com.box.assistant.util.UserSession;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.talmetec.core.EventTracker;

import java.util.List;

public class ExitAppDialog extends Dialog implements NativeExpressAD.NativeExpressADListener {
    ExitListener listener;
    RelativeLayout contentLayout;

    // 广点通广告
    private NativeExpressAD nativeExpressAd;
    private NativeExpressADView adView;
    private Context context;
    /**
     * Shared by onNoAD and the empty-list branch of onADLoaded and never reset. The dialog
     * therefore gets at most three retries over its whole lifetime, across all show() calls.
     */
    int retryCount = 0;

    public interface ExitListener{
        void onExitConfirmed();
    }

    /**
     * initView runs here so that contentLayout already exists when show() reads it.
     */
    public ExitAppDialog(@NonNull Context context, ExitListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
        initView();
    }

    public void initView() {
        View alertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit_app, null);
        contentLayout = alertView.findViewById(R.id.rl_exit_adv);
        TextView confirmBtn = alertView.findViewById(R.id.tv_exit);
        TextView cancelBtn = alertView.findViewById(R.id.tv_cancel);
        TextView title = alertView.findViewById(R.id.title);
        // The app name fills the placeholder in the exitapp_title format string.
        title.setText(String.format(context.getString(R.string.exitapp_title), context.getString(R.string.app_name)));
        // The listener runs before dismiss. With a null listener the button only dismisses.
        confirmBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onExitConfirmed();
            }
            dismiss();
        });
        cancelBtn.setOnClickListener(view -> {
            dismiss();
        });
        super.setContentView(alertView);
    }

    @Override
    public void show() {
        // The dialog is already showing when the request starts, so an ad delivered later passes
        // the isShowing check in onADLoaded.
        super.show();
        if(!UserSession.isVip()){
            contentLayout.setVisibility(View.VISIBLE);
            loadAd();
        }else{
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void loadAd() {
        // Created once and reused on every later show or retry, with this dialog as its listener.
        if (nativeExpressAd == null) {
            nativeExpressAd = new NativeExpressAD(context, new ADSize(-1, -2), GdtData.GDT_APPID, GdtData.PC6_EXIT_ADID, this);
        }
        nativeExpressAd.setBrowserType(BrowserType.Inner);
        nativeExpressAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Requests a single ad, so onADLoaded only ever uses the first element.
        nativeExpressAd.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Once three retries have been used, a failure leaves the container empty.
        if (retryCount < 3) {
            retryCount++;
            loadAd();
        } else {
            return;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // An empty result counts against the same retry budget as onNoAD.
        if (list.size() > 0) {
        } else {
            if (retryCount < 3) {
                retryCount++;
                loadAd();
            }
            return;
        }
        // Destroys the previous ad view before it is replaced, so only one ad view is held.
        if (adView != null) {
            // 释放旧的广告视图
            adView.destroy();
        }
        adView = list.get(0);
        adView.render();
        // Clears the container so it holds at most the newest ad.
        if(contentLayout.getChildCount()>0){
            contentLayout.removeAllViews();
        }
        // If the dialog was dismissed before the ad arrived, the ad is rendered but never
        // attached.
        if (isShowing()) {
            contentLayout.addView(adView);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        // Reports the click with fixed category and label strings.
        EventTracker.reportCollect("广告点击", "退出广告");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}

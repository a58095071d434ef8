/*
 * Loads the plugin list for one game and builds a bottom banner ad for the same screen. The
 * package name and version fixed at construction scope every plugin search, and results or failure
 * go to PluginView.showPlugins. showBanner configures a BannerView with ids from GdtData, attaches
 * a listener that reports clicks to EventTracker, starts loading and hands the view to
 * PluginView.showAd.
 */
package com.box.assistant.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talmetec.core.EventTracker;
import com.box.assistant.basic.BasePresenter;
import com.box.assistant.basic.BasicActivity;
import com.box.assistant.bean.GdtData;
import com.box.assistant.bean.responses.GamePluginsResponseV1;
import com.box.assistant.callback.PluginView;
import com.box.assistant.network.ApiRepository;
import com.box.assistant.network.observer.BaseSubscriber;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class PluginPresenter extends BasePresenter<PluginView> {

    private String pkgName;
    /**
     * The tag is built from the class object's string form, so subclasses log under their own
     * class.
     */
    private final String logTag = "-->>" + String.valueOf(getClass());
    private String version;

    public PluginPresenter(PluginView view, String pkgName, String version) {
        super(view);
        this.pkgName = pkgName;
        this.version = version;
    }


    public void loadPlugins(BasicActivity activity, BasicActivity.LifeCycleEvent event) {
        // The search is scoped by the package name and version fixed at construction. On error the
        // view gets FALSE and a null list.
        ApiRepository.searchPlugins(activity, event, pkgName, version, new BaseSubscriber<GamePluginsResponseV1>() {
            @Override
            public void onNext(GamePluginsResponseV1 o) {
                super.onNext(o);
                Log.i(logTag, "o =" + o);
                // The response data goes to the view as received, with TRUE as the success flag.
                view.showPlugins(Boolean.TRUE, o.data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPlugins(Boolean.FALSE, null);
            }
        });
    }

    public void showBanner(Activity activity) {
        // The banner's app and slot ids come from GdtData constants.
        BannerView bv = new BannerView(activity, ADSize.BANNER, GdtData.GDT_APPID, GdtData.PC6_BANNER_ADID);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width, content height, pinned to the bottom of a FrameLayout parent.
        params.gravity = Gravity.BOTTOM;
        bv.setLayoutParams(params);
        bv.setRefresh(60);
        // Only clicks are acted on; the no-ad, receive, exposure and close callbacks do nothing.
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError arg0) {
            }

            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                EventTracker.reportCollect("广告点击", "游戏启动页广告");
            }
        });
        // Loading starts before the view is handed to showAd, so the request is already under way
        // when the view is placed.
        bv.loadAD();
        view.showAd(bv);
    }

}

package com.box.assistant.callback;

import com.box.assistant.bean.PluginInfoBeanV1;
import com.qq.e.ads.banner.BannerView;

import java.util.List;

public interface PluginView {
    /**
     * success is a boxed Boolean and may be null.
     */
    public void showPlugins(Boolean success, List<PluginInfoBeanV1> plugins);

    /**
     * 显示广告
     */
    void showAd(BannerView bannerView);

}

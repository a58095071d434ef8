package com.box.assistant.callback;

import com.box.assistant.bean.PluginInfoBeanV1;
import com.qq.e.ads.banner.BannerView;

import java.util.List;

public interface PluginView {
    /**
     * isEmpty is a boxed Boolean and may be null; the list holds plugin beans despite its name.
     */
    public void showPlugins(Boolean isEmpty, List<PluginInfoBeanV1> gameInfos);

    /**
     * 显示广告
     */
    void showAd(BannerView mBannerView);

}

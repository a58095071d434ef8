package com.box.assistant.callback;

import com.box.assistant.bean.BannerItem;
import com.box.assistant.bean.GameInfoEntity;

import java.util.List;

public interface BannerListView {
    /**
     * isLoadMore lets an implementation tell an appended page from a full reload.
     */
    void showGameInfo(Boolean success, List<GameInfoEntity> gameInfos, boolean isLoadMore);

    /**
     * Unlike the success flag of showGameInfo, hasBanners is a primitive and can never be null.
     */
    void showBanners(boolean hasBanners, List<BannerItem> banners);

    void onRefresh();
}

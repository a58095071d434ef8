package com.box.assistant.callback;

import com.box.assistant.bean.BannerItem;
import com.box.assistant.bean.GameInfoEntity;

import java.util.List;

public interface BannerListView {
    /**
     * isLoadMore lets an implementation tell an appended page from a full reload.
     */
    void showGameInfo(Boolean isEmpty, List<GameInfoEntity> gameInfos, boolean isLoadMore);

    /**
     * Unlike showGameInfo, the isEmpty flag here is a primitive and can never be null.
     */
    void showBanners(boolean isEmpty, List<BannerItem> bannerItemList);

    void onRefresh();
}

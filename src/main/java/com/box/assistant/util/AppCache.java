/*
 * Static cache of app-level data (update info, suggestion list, messages, pushed games, app
 * detail, banners and a first-open flag) kept in a PreferenceStore built from the application
 * instance. Setters turn a null argument into an empty object or list before storing it, and
 * getters turn a missing or null value into a new empty one, so callers of this class never
 * receive null. App detail is derived from the cached update info when nothing is stored under its
 * own key, so setUpdateInfo has to run before getAppDetailInfo can return prices or questions.
 */
package com.box.assistant.util;

import android.content.Context;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.AppDetailInfo;
import com.box.assistant.bean.BannerItem;
import com.box.assistant.bean.CommonProblemInfo;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.UMentity;
import com.box.assistant.entity.UpdateInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppCache {

    /**
     * Both static fields are set when the class is loaded, so MyApplication.getInstance() must
     * already return the application before any AppCache method is first called.
     */
    private static PreferenceStore cache = PreferenceStore.create(MyApplication.getInstance());
    private static Context context = MyApplication.getInstance();


    public static void setUpdateInfo(UpdateInfo.DataBean.AppBean info) {
        // A null argument is stored as an empty AppBean, which keeps getUpdateInfo and
        // getAppDetailInfo from ever working on null.
        if (info == null) {
            info = new UpdateInfo.DataBean.AppBean();
        }
        cache.putObject("update_info", info);
    }

    public static UpdateInfo.DataBean.AppBean getUpdateInfo() {
        UpdateInfo.DataBean.AppBean info = (UpdateInfo.DataBean.AppBean) cache.getObject("update_info", null);
        if (info == null) {
            info = new UpdateInfo.DataBean.AppBean();
        }
        return info;
    }

    public static void setSuggestList(List<UpdateInfo.DataBean.SuggestBean> suggestbeanlist) {
        if (suggestbeanlist == null) {
            suggestbeanlist = new ArrayList<>();
        }
        cache.putObject("suggest", suggestbeanlist);
    }

    public static List<UpdateInfo.DataBean.SuggestBean> getSuggestList() {
        // The cast to a generic list is unchecked, so a stored list with another element type
        // fails only when one of its elements is read.
        List<UpdateInfo.DataBean.SuggestBean> suggestbeanlist = (List<UpdateInfo.DataBean.SuggestBean>) cache.getObject("suggest", null);
        if (suggestbeanlist == null) {
            suggestbeanlist = new ArrayList<>();
        }
        return suggestbeanlist;
    }


    public static void setMessageList(List<UMentity> info) {
        if (info == null) {
            info = new ArrayList<>();
        }
        cache.putObject("message_info", info);
    }

    public static List<UMentity> getMessageList() {
        List<UMentity> messageList = (List<UMentity>) cache.getObject("message_info", null);
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        return messageList;
    }


    public static void setPushGameList(List<GameEntity> push_game_list) {
        if (push_game_list == null) {
            push_game_list = new ArrayList<>();
        }
        cache.putObject("push_game", push_game_list);
    }

    public static List<GameEntity> getPushGameList() {
        List<GameEntity> push_game_list = (List<GameEntity>) cache.getObject("push_game", null);
        if (push_game_list == null) {
            push_game_list = new ArrayList<>();
        }
        return push_game_list;
    }


    /**
     * When "app_info" holds nothing, a fresh AppDetailInfo is filled from getUpdateInfo() on every
     * call and is never written back, so it always reflects the latest setUpdateInfo.
     */
    public static AppDetailInfo getAppDetailInfo() {
        AppDetailInfo appDetailInfo = (AppDetailInfo) cache.getObject("app_info", null);
        if (appDetailInfo == null) {
            appDetailInfo = new AppDetailInfo();
            // 价格、常见问题和客服QQ随更新信息下发
            UpdateInfo.DataBean.AppBean app = getUpdateInfo();
            appDetailInfo.setMonth_price(app.getMonth_price());
            appDetailInfo.setQuarter_price(app.getQuarter_price());
            appDetailInfo.setYear_price(app.getYear_price());
            appDetailInfo.setQq_group(app.getClient_qq());
            try {
                // The anonymous TypeToken subclass keeps the List<CommonProblemInfo> element type,
                // which erasure would otherwise lose, so Gson builds CommonProblemInfo objects and
                // not maps.
                appDetailInfo.setQues(new Gson().fromJson(app.getApp_questions(), new TypeToken<List<CommonProblemInfo>>() {}.getType()));
            } catch (JsonParseException e) {
                // app_questions不是问题列表时，常见问题为空
            }
        }
        return appDetailInfo;
    }


    public static List<BannerItem> getBannerList() {
        List<BannerItem> bannerlist = (List<BannerItem>) cache.getObject("banner", null);
        if (bannerlist == null) {
            bannerlist = new ArrayList<>();
        }
        return bannerlist;
    }


    /**
     * Reads and clears in one step: with the key absent the default true is returned and false is
     * stored, so the first call returns true and each later call returns false.
     */
    public static boolean checkFirstOpen() {
        boolean isfirstopen = (boolean) cache.getObject("firstopen", true);
        if (isfirstopen) {
            cache.putObject("firstopen", false);
        }
        return isfirstopen;
    }


}

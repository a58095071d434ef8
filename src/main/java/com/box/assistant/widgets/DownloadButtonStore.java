/*
 * Stores download-button state through a greenDAO session taken once from GreenDaoManager, behind
 * a lazily created singleton. Lookups match the trimmed game package name, and updates are written
 * only for rows already stored.
 */
package com.box.assistant.widgets;

import com.box.assistant.bean.DaoSession;
import com.box.assistant.util.GreenDaoManager;

public class DownloadButtonStore {

    private DaoSession daoSession;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DownloadButtonStore instance;

    private DownloadButtonStore() {
        daoSession = GreenDaoManager.getSession();
    }

    public static DownloadButtonStore getInstance() {
        if (instance == null) {
            synchronized (DownloadButtonStore.class) {
                if (instance == null) {
                    instance = new DownloadButtonStore();
                }
            }
        }
        return instance;
    }

    public void updateInfo(DownloadButtonInfo downloadButtonInfo) {
        // An unknown package is ignored rather than inserted, and a null package name fails at
        // trim in findByPkgName.
        if(findByPkgName(downloadButtonInfo.getGamePkgName())!=null){
            daoSession.getDownloadButtonInfoDao().update(downloadButtonInfo);
        }
    }

    public DownloadButtonInfo findByPkgName(String packageName) {
        // unique() yields null when nothing matches.
        DownloadButtonInfo result = daoSession.getDownloadButtonInfoDao().queryBuilder().where(DownloadButtonInfoDao.Properties.GamePkgName.eq(packageName.trim())).unique();
        return result;
    }



}

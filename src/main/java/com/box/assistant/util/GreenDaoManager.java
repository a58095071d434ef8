/*
 * Holds the single greenDAO DaoSession for the "melbezo-db" database. init builds it from a given
 * context, and getSession returns it, first building it from the application context if init has
 * not run. Both write the same static session, so a later init replaces it.
 */
package com.box.assistant.util;

import android.content.Context;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.DaoMaster;
import com.box.assistant.bean.DaoSession;
import com.box.assistant.bean.GameFileDao;
import com.box.assistant.bean.MigrationHelper;
import com.box.assistant.widgets.DownloadButtonInfoDao;

import org.greenrobot.greendao.database.Database;

public class GreenDaoManager {
    private static DaoSession session;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is created once at
     * that point.
     */
    private static class SingletonHolder {
        private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    }

    public synchronized void init(Context context) {
        UpgradeOpenHelper helper = new UpgradeOpenHelper(context, "melbezo-db");
        Database db = helper.getWritableDb();
        session = new DaoMaster(db).newSession();
    }


    public static DaoSession getSession() {
        if (session == null) {
            UpgradeOpenHelper helper = new UpgradeOpenHelper(MyApplication.getInstance(), "melbezo-db");
            Database db = helper.getWritableDb();
            session = new DaoMaster(db).newSession();
        }
        return session;
    }

    public static class UpgradeOpenHelper extends DaoMaster.OpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // After the base upgrade, MigrationHelper migrates the GameFileDao and
            // DownloadButtonInfoDao tables from oldVersion to newVersion.
            super.onUpgrade(db, oldVersion, newVersion);
            MigrationHelper.getInstance().migrate(db, oldVersion, newVersion, GameFileDao.class, DownloadButtonInfoDao.class);
        }
    }
}

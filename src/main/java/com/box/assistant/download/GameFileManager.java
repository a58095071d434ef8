/*
 * A lazily created singleton that sits in front of the GameFile table with an in-memory map keyed
 * by package name. Reads check the map first, then the database, and store any hit in the map.
 * Writes update both the map and the database. saveGameFile replaces a stored record rather than
 * merging into it. The status helpers copy the stored id before updating, and markDownloading
 * never overwrites a record that is at status 9. Each map access is locked on the instance, but
 * the database calls run outside that lock.
 */
package com.box.assistant.download;

import android.text.TextUtils;
import android.util.Log;

import com.box.assistant.bean.DaoSession;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameFileDao;
import com.box.assistant.util.CollectionUtil;
import com.box.assistant.util.GreenDaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.box.assistant.util.Logger;

public class GameFileManager {

    /**
     * volatile is needed for the double-checked creation in getInstance to publish a fully built
     * instance.
     */
    private static volatile GameFileManager instance = null;
    /**
     * The session is fetched once when the class loads; only queryAllGameFiles fetches it again,
     * and only if it is null.
     */
    private static DaoSession daoSession = GreenDaoManager.getSession();
    private Map<String, GameFile> gameFileCache = new HashMap<>();

    public static GameFileManager getInstance() {
        if (instance == null) {
            synchronized (GameFileManager.class) {
                if (instance == null) {
                    instance = new GameFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * ID为空时按包名从数据库查询已有记录并缓存，否则原样返回
     */
    public GameFile findExisting(GameFile gameFile) {
        GameFile gf = gameFile;
        if (gf == null)
            return null;
        // An object that already has an id is returned unchanged, with no database read.
        if (gf.getId() != null)
            return gf;
        // The query uses the trimmed package name, and a hit is cached under the package name
        // stored in the database.
        GameFile dbd = daoSession.getGameFileDao().queryBuilder()
                .where(GameFileDao.Properties.PkgName.eq(gf.getPkgName().trim()))
                .unique();
        if (dbd != null) {
            synchronized (this) {
                gameFileCache.put(dbd.getPkgName(), dbd);
            }
        }
        return dbd;
    }

    /**
     * 保存数据到数据库 insert gameFile
     */
    public void saveGameFile(GameFile gf) {
        if (gf == null) {
            return;
        }
        GameFile dbd = findExisting(gf);
        // Example: a stored row with id 7 for "com.a" and a new gf without an id. The row 7 is
        // deleted, gf takes id 7, and gf is inserted, so callers keep seeing the same id.
        if (dbd != null && dbd.getId() != null) { // existed
            deleteGameFile(dbd);
            if (gf.getId() == null) {
                gf.setId(dbd.getId());
            }
        }
        synchronized (this) {
            // The cache gets the new object before the insert, so the cache can hold it even if
            // the insert throws.
            gameFileCache.put(gf.getPkgName(), gf);
        }
        daoSession.getGameFileDao().insert(gf);
    }

    /**
     * 删除数据库中的一条记录
     */
    public void deleteGameFile(GameFile gameFile) {
        // With an id set, that object itself is deleted; without one, the row is looked up by
        // package name, and if nothing is found the method only logs.
        GameFile dbd = findExisting(gameFile);
        if (dbd != null) {
            synchronized (this) {
                gameFileCache.remove(dbd.getPkgName());
            }
            Logger.d("delete id is null?%b", dbd.getId() == null);
            daoSession.getGameFileDao().delete(dbd);
        } else {
            Logger.d("delete failed id is null");
        }
    }

    /**
     * 更新GameFile
     */
    public GameFile updateGameFile(GameFile gf) {
        if (gf == null) {
            return null;
        }
        GameFile dbd = findExisting(gf);
        // The stored id is adopted so that the update targets the existing row; the caller's id
        // wins if it has one.
        if (gf.getId() == null && dbd != null && dbd.getId() != null) {
            gf.setId(dbd.getId());
        }
        synchronized (this) {
            gameFileCache.put(gf.getPkgName(), gf);
        }
        daoSession.getGameFileDao().update(gf);
        return gf;
    }

    /**
     * 查询所有的GameFile数据
     */
    public List<GameFile> queryAllGameFiles() {
        if (daoSession == null)
            daoSession = GreenDaoManager.getSession();
        // Every row returned refreshes the cache entry for its package name.
        List<GameFile> r = daoSession.getGameFileDao().queryBuilder().list();
        if (!CollectionUtil.isNullOrEmpty(r)) {
            for (GameFile d : r) {
                if (d != null) {
                    synchronized (this) {
                        gameFileCache.put(d.getPkgName(), d);
                    }
                }
            }
        }
        return r;
    }

    public GameFile findByPkgName(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        GameFile gameFile;
        synchronized (this) {
            gameFile = gameFileCache.get(pkgName);
        }
        // On a miss the database is searched by the trimmed name but the hit is cached under the
        // name as given, so " com.a " and "com.a" get separate entries.
        if (gameFile == null) {
            GameFile dbd = daoSession.getGameFileDao().queryBuilder()
                    .where(GameFileDao.Properties.PkgName.eq(pkgName.trim()))
                    .unique();
            if (dbd != null) {
                synchronized (this) {
                    gameFileCache.put(pkgName, dbd);
                }
            }
            return dbd;
        } else {
            return gameFile;
        }
    }

    public void markDownloading(GameFile gf, String TAG) {
        GameFile dbd = findByPkgName(gf.getPkgName());
        // Records at status 9 (set by markAppAdded) are never overwritten here.
        if (dbd == null || dbd.getDownloadStatus() == 9) {
            return;
        }
        gf.setId(dbd.getId());
        Log.d("GAMERep", "statusDownloading " + TAG + " " + gf.toString());
        updateGameFile(gf);
    }

    public void markAppAdded(String pkgName) {
        GameFile gf = findByPkgName(pkgName);
        if (gf == null) {
            Log.d("GAMERep", "statusAppAdded gf==null or dbd==null");
            return;
        }
        Log.d("GAMERep", "statusAppAdded " + gf.toString());
        // The cached instance itself is changed, so other holders of that object also see status
        // 9.
        gf.setDownloadStatus(9);
        updateGameFile(gf);
    }

    public long deleteByPkgName(String pkgName) {
        GameFile gf = findByPkgName(pkgName);
        if (gf == null) {
            return 0;
        }
        deleteGameFile(gf);
        // Returns the download id of the removed record, or 0 when there was none.
        return gf.getDownloadId();
    }
}

/*
 * greenDAO session that owns the DAOs for GameFile, RedPacketEntity and DownloadButtonInfo. For
 * each DAO the constructor clones the shared config from the map and gives the clone an identity
 * scope of the requested type. It then builds the DAO on that config and registers it for its
 * entity class. clear drops the cached entities of all three scopes.
 */
package com.box.assistant.bean;

import com.box.assistant.widgets.DownloadButtonInfo;
import com.box.assistant.widgets.DownloadButtonInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {


    private final DaoConfig gameFileDaoConfig;
    private final DaoConfig redPacketEntityDaoConfig;
    private final DaoConfig downloadButtonInfoDaoConfig;

    private final GameFileDao gameFileDao;
    private final RedPacketEntityDao redPacketEntityDao;
    private final DownloadButtonInfoDao downloadButtonInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions; the map must hold
        // all three DAO classes, or get returns null and clone throws.
        gameFileDaoConfig = daoConfigMap.get(GameFileDao.class).clone();
        gameFileDaoConfig.initIdentityScope(type);

        redPacketEntityDaoConfig = daoConfigMap.get(RedPacketEntityDao.class).clone();
        redPacketEntityDaoConfig.initIdentityScope(type);

        downloadButtonInfoDaoConfig = daoConfigMap.get(DownloadButtonInfoDao.class).clone();
        downloadButtonInfoDaoConfig.initIdentityScope(type);

        gameFileDao = new GameFileDao(gameFileDaoConfig, this);
        redPacketEntityDao = new RedPacketEntityDao(redPacketEntityDaoConfig, this);
        downloadButtonInfoDao = new DownloadButtonInfoDao(downloadButtonInfoDaoConfig, this);

        // Registration maps entity classes to DAOs, so a session-level insert, update or load of a
        // GameFile goes to gameFileDao.
        registerDao(GameFile.class, gameFileDao);
        registerDao(RedPacketEntity.class, redPacketEntityDao);
        registerDao(DownloadButtonInfo.class, downloadButtonInfoDao);
    }

    public void clear() {
        // After clearing, entities are read back from the database instead of being served as
        // cached instances.
        gameFileDaoConfig.clearIdentityScope();
        redPacketEntityDaoConfig.clearIdentityScope();
        downloadButtonInfoDaoConfig.clearIdentityScope();
    }

    public GameFileDao getGameFileDao() {
        return gameFileDao;
    }

    public RedPacketEntityDao getRedPacketEntityDao() {
        return redPacketEntityDao;
    }

    public DownloadButtonInfoDao getDownloadButtonInfoDao() {
        return downloadButtonInfoDao;
    }
}

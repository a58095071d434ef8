package com.box.assistant.widgets;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.box.assistant.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_BUTTON_INFO", written in the pattern of RedPacketEntityDao.
 */
public class DownloadButtonInfoDao extends AbstractDao<DownloadButtonInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_BUTTON_INFO";

    /**
     * Properties of entity DownloadButtonInfo.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GamePkgName = new Property(1, String.class, "gamePkgName", false, "GAME_PKG_NAME");
        public final static Property DownloadLink = new Property(2, String.class, "downloadLink", false, "DOWNLOAD_LINK");
    }

    public DownloadButtonInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadButtonInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_BUTTON_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GAME_PKG_NAME\" TEXT," + // 1: gamePkgName
                "\"DOWNLOAD_LINK\" TEXT);"); // 2: downloadLink
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_BUTTON_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadButtonInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String gamePkgName = entity.getGamePkgName();
        if (gamePkgName != null) {
            stmt.bindString(2, gamePkgName);
        }
        String downloadLink = entity.getDownloadLink();
        if (downloadLink != null) {
            stmt.bindString(3, downloadLink);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadButtonInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadButtonInfo readEntity(Cursor cursor, int offset) {
        return new DownloadButtonInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gamePkgName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // downloadLink
        );
    }

    @Override
    public void readEntity(Cursor cursor, DownloadButtonInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGamePkgName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadButtonInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadButtonInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadButtonInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

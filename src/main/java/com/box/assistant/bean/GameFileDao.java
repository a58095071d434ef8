package com.box.assistant.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_FILE", written in the pattern of RedPacketEntityDao.
 */
public class GameFileDao extends AbstractDao<GameFile, Long> {

    public static final String TABLENAME = "GAME_FILE";

    /**
     * Properties of entity GameFile.<br/>
     * Each ordinal is the cursor offset of its column, and ordinal + 1 is its bind index in
     * bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, Long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property PkgName = new Property(2, String.class, "pkgName", false, "PKG_NAME");
        public final static Property Progress = new Property(3, Float.class, "progress", false, "PROGRESS");
        public final static Property DownloadStatus = new Property(4, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property ProgressPercent = new Property(5, String.class, "progressPercent", false, "PROGRESS_PERCENT");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        public final static Property GameID = new Property(7, String.class, "gameID", false, "GAME_ID");
        public final static Property SubTitle = new Property(8, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property IconUrl = new Property(11, String.class, "iconUrl", false, "ICON_URL");
        public final static Property DownloadUrl = new Property(12, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Direct_downloadUrl = new Property(13, String.class, "direct_downloadUrl", false, "DIRECT_DOWNLOAD_URL");
        public final static Property Version = new Property(14, String.class, "version", false, "VERSION");
        public final static Property MinSdkVersion = new Property(15, int.class, "minSdkVersion", false, "MIN_SDK_VERSION");
        public final static Property Game_type = new Property(16, String.class, "game_type", false, "GAME_TYPE");
    }


    public GameFileDao(DaoConfig config) {
        super(config);
    }

    public GameFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_ID\" INTEGER," + // 1: downloadId
                "\"PKG_NAME\" TEXT," + // 2: pkgName
                "\"PROGRESS\" REAL," + // 3: progress
                "\"DOWNLOAD_STATUS\" INTEGER," + // 4: downloadStatus
                "\"PROGRESS_PERCENT\" TEXT," + // 5: progressPercent
                "\"FILE_PATH\" TEXT," + // 6: filePath
                "\"GAME_ID\" TEXT," + // 7: gameID
                "\"SUB_TITLE\" TEXT," + // 8: subTitle
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"TITLE\" TEXT," + // 10: title
                "\"ICON_URL\" TEXT," + // 11: iconUrl
                "\"DOWNLOAD_URL\" TEXT," + // 12: downloadUrl
                "\"DIRECT_DOWNLOAD_URL\" TEXT," + // 13: direct_downloadUrl
                "\"VERSION\" TEXT," + // 14: version
                "\"MIN_SDK_VERSION\" INTEGER NOT NULL ," + // 15: minSdkVersion
                "\"GAME_TYPE\" TEXT);"); // 16: game_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameFile entity) {
        stmt.clearBindings();
        // A null value is left unbound, so the column stays NULL (a null id gets the next key).
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindLong(2, downloadId);
        }
        bindString(stmt, 3, entity.getPkgName());
        Float progress = entity.getProgress();
        if (progress != null) {
            stmt.bindDouble(4, progress);
        }
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            stmt.bindLong(5, downloadStatus);
        }
        bindString(stmt, 6, entity.getProgressPercent());
        bindString(stmt, 7, entity.getFilePath());
        bindString(stmt, 8, entity.getGameID());
        bindString(stmt, 9, entity.getSubTitle());
        bindString(stmt, 10, entity.getDescription());
        bindString(stmt, 11, entity.getTitle());
        bindString(stmt, 12, entity.getIconUrl());
        bindString(stmt, 13, entity.getDownloadUrl());
        bindString(stmt, 14, entity.getDirect_downloadUrl());
        bindString(stmt, 15, entity.getVersion());
        stmt.bindLong(16, entity.getMinSdkVersion());
        bindString(stmt, 17, entity.getGame_type());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameFile entity) {
        // Same binding rules as the DatabaseStatement overload above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GameFile readEntity(Cursor cursor, int offset) {
        GameFile entity = new GameFile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GameFile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        if (!cursor.isNull(offset + 1)) {
            entity.setDownloadId(cursor.getLong(offset + 1));
        }
        entity.setPkgName(readString(cursor, offset + 2));
        if (!cursor.isNull(offset + 3)) {
            entity.setProgress(cursor.getFloat(offset + 3));
        }
        if (!cursor.isNull(offset + 4)) {
            entity.setDownloadStatus(cursor.getInt(offset + 4));
        }
        entity.setProgressPercent(readString(cursor, offset + 5));
        entity.setFilePath(readString(cursor, offset + 6));
        entity.setGameID(readString(cursor, offset + 7));
        entity.setSubTitle(readString(cursor, offset + 8));
        entity.setDescription(readString(cursor, offset + 9));
        entity.setTitle(readString(cursor, offset + 10));
        entity.setIconUrl(readString(cursor, offset + 11));
        entity.setDownloadUrl(readString(cursor, offset + 12));
        entity.setDirect_downloadUrl(readString(cursor, offset + 13));
        entity.setVersion(readString(cursor, offset + 14));
        entity.setMinSdkVersion(cursor.getInt(offset + 15));
        entity.setGame_type(readString(cursor, offset + 16));
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(GameFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GameFile entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameFile entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps RedPacketEntity objects to the RED_PACKET_ENTITY table through greenDAO's AbstractDao,
 * keyed by the Long _id column. createTable and dropTable manage the schema, and the two
 * bindValues methods copy an entity into a statement. readKey and the readEntity methods copy a
 * cursor row back. All of them rely on one column order, _id, position, opened, openid, which the
 * Property ordinals, the bind indexes one to four and the cursor offsets zero to three all follow.
 */
package com.box.assistant.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RedPacketEntityDao extends AbstractDao<RedPacketEntity, Long> {

    public static final String TABLENAME = "RED_PACKET_ENTITY";

    /**
     * Properties of entity RedPacketEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Position = new Property(1, int.class, "position", false, "POSITION");
        public final static Property Opened = new Property(2, boolean.class, "opened", false, "OPENED");
        public final static Property Openid = new Property(3, String.class, "openid", false, "OPENID");
    }


    public RedPacketEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RedPacketEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index use IF NOT EXISTS, so running this
        // against an existing schema leaves it unchanged instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created next on POSITION lets only one row hold a given position, so
        // inserting a duplicate position fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"RED_PACKET_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"POSITION\" INTEGER NOT NULL ," + // 1: position
                "\"OPENED\" INTEGER NOT NULL ," + // 2: opened
                "\"OPENID\" TEXT);"); // 3: openid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RED_PACKET_ENTITY_POSITION ON \"RED_PACKET_ENTITY\"" +
                " (\"POSITION\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RED_PACKET_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RedPacketEntity entity) {
        // Clearing first matters because a null _id or openid is skipped below; without it, a
        // reused statement would keep the previous entity's values in those slots.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves slot one NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getPosition());
        // opened is stored as 1 or 0 because SQLite has no boolean type, and readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(3, entity.getOpened() ? 1L: 0L);
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(4, openid);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RedPacketEntity entity) {
        // Same bindings as the DatabaseStatement version above; a change to one must also be made
        // to the other.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getPosition());
        stmt.bindLong(3, entity.getOpened() ? 1L: 0L);
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(4, openid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0, column 0 holds
        // _id, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RedPacketEntity readEntity(Cursor cursor, int offset) {
        RedPacketEntity entity = new RedPacketEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // position
            cursor.getShort(offset + 2) != 0, // opened
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // openid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RedPacketEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.getInt(offset + 1));
        entity.setOpened(cursor.getShort(offset + 2) != 0);
        entity.setOpenid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RedPacketEntity entity, long rowId) {
        // Writes the row id SQLite returned back into the entity, so an entity inserted with a
        // null _id holds its new key afterwards.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RedPacketEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RedPacketEntity entity) {
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

package com.box.assistant.bean;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the rows of the given tables across a schema change: each table is copied aside, created
 * again from its DAO, and the columns both versions share are copied back.
 */
public class MigrationHelper {

    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, int oldVersion, int newVersion, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = columnsOf(db, table);
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            createTable(daoClass, db);
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> common = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                    values.add("\"" + column + "\"");
                } else {
                    String filler = fillerFor(db, table, column);
                    if (filler != null) {
                        common.add("\"" + column + "\"");
                        values.add(filler);
                    }
                }
            }
            if (!common.isEmpty()) {
                String columns = join(common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + join(values) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /** The table's column names, or none when the table does not exist yet. */
    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** A neutral value for a new not-null column without a default of its own, or null when none is needed. */
    private static String fillerFor(Database db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    if (cursor.getInt(cursor.getColumnIndex("notnull")) == 0
                            || cursor.getInt(cursor.getColumnIndex("pk")) != 0
                            || !cursor.isNull(cursor.getColumnIndex("dflt_value"))) {
                        return null;
                    }
                    String type = String.valueOf(cursor.getString(cursor.getColumnIndex("type"))).toUpperCase(Locale.ROOT);
                    return type.contains("CHAR") || type.contains("TEXT") || type.contains("CLOB") ? "''" : "0";
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static void createTable(Class<? extends AbstractDao<?, ?>> daoClass, Database db) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the table of " + daoClass.getName(), e);
        }
    }

    private static String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}

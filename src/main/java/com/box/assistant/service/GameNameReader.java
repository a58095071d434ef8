/*
 * Reads every row of the local gamename table into DBHelperBean objects through GameNameDbHelper.
 */
package com.box.assistant.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.box.assistant.bean.DBHelperBean;
import com.box.assistant.database.GameNameDbHelper;

import java.util.ArrayList;
import java.util.List;

public class GameNameReader {
   private GameNameDbHelper dbHelper;

    public GameNameReader(Context context) {
        // The helper is created once per reader, while the database itself is opened anew on each
        // query.
        dbHelper = new GameNameDbHelper(context);
    }

    /**
     * 查询全部数据
     */
    public List<DBHelperBean> queryAll() {
        // Each call opens the database and closes it in finally, along with the cursor, even if
        // reading a row throws; an empty table gives an empty list.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        List<DBHelperBean> lists = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from gamename", null);
            while (cursor.moveToNext()) {
                lists.add(readBean(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }

        return lists;
    }

    /**
     * 解析bean
     */
    private DBHelperBean readBean(Cursor cursor) {
        DBHelperBean bean = new DBHelperBean();
        // Columns are looked up by name for each row, so their order in the table does not matter.
        bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        bean.setSubTitle(cursor.getString(cursor.getColumnIndex("subTitle")));
        bean.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        bean.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
        bean.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));

        return bean;
    }
}

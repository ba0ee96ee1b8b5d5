/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps log groups that are not sent yet in a SQLite table, oldest first. Values go in as bound
 * parameters.
 */
public class SLSDatabaseManager {
    private static final String TABLE = "sls_log";
    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();

    private SQLiteOpenHelper helper;

    public static SLSDatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Opens (and on first use creates) the database; must run before the other methods. */
    public synchronized void setupDB(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "sls_log.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, endpoint TEXT,"
                        + " project TEXT, store TEXT, content TEXT, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecordIntoDB(LogEntity entity) {
        ContentValues values = new ContentValues();
        values.put("endpoint", entity.getEndPoint());
        values.put("project", entity.getProject());
        values.put("store", entity.getStore());
        values.put("content", entity.getJsonString());
        values.put("timestamp", entity.getTimestamp());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** The oldest kept entries, at most {@code limit}. */
    public synchronized List<LogEntity> queryRecordFromDB(int limit) {
        List<LogEntity> entities = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "endpoint", "project", "store", "content", "timestamp"},
                null, null, null, null, "id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                LogEntity entity = new LogEntity();
                entity.setId(cursor.getLong(0));
                entity.setEndPoint(cursor.getString(1));
                entity.setProject(cursor.getString(2));
                entity.setStore(cursor.getString(3));
                entity.setJsonString(cursor.getString(4));
                entity.setTimestamp(cursor.getLong(5));
                entities.add(entity);
            }
        }
        return entities;
    }

    public synchronized void deleteRecordFromDB(LogEntity entity) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
    }
}

/*
 * Opens the SQLite database of events whose send failed, at schema version 1, and creates its
 * single table the first time the database is opened. instance keeps one helper and makes a new
 * one when it is called with a different application context. Each helper owns one LocalEventDao,
 * which runs its queries through that helper.
 */
package com.nordatra.base.report.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of events whose send failed.
 */
public class LocalEventDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "local_event.db";
    /**
     * Package-private so that LocalEventDao can name the table.
     */
    static final String TABLE = "local_event";

    private static LocalEventDB sInstance;

    private final Context mContext;
    private final LocalEventDao mLocalEventDao;

    private LocalEventDB(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
        mLocalEventDao = new LocalEventDao(this);
    }

    public static synchronized LocalEventDB instance(Context context) {
        Context appContext = context.getApplicationContext();
        // Because the comparison uses the application context, callers from different activities
        // share one helper.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new LocalEventDB(appContext);
        }
        return sInstance;
    }

    public LocalEventDao LocalEventDao() {
        return mLocalEventDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements; getAll orders by it and delete matches on it. The other columns
        // mirror LocalEventEntity's fields.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT,"
                + " eventName TEXT, platform TEXT, logStore TEXT, operation TEXT, eventTime INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Reads, inserts and deletes rows of the local_event table through the LocalEventDB helper that
 * made it. The constructor is package-private, so instances come from LocalEventDB. Rows map field
 * for field onto LocalEventEntity, with id as the key, and each call opens the database through
 * the helper.
 */
package com.nordatra.base.report.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the rows of the local event database.
 */
public class LocalEventDao {

    private final LocalEventDB mDb;

    LocalEventDao(LocalEventDB db) {
        mDb = db;
    }

    public List<LocalEventEntity> getAll() {
        List<LocalEventEntity> list = new ArrayList<>();
        // Rows come back sorted by id, which is insertion order under the autoincrementing key.
        // Try-with-resources closes the cursor even if a column lookup throws.
        try (Cursor cursor = mDb.getReadableDatabase().query(LocalEventDB.TABLE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                LocalEventEntity entity = new LocalEventEntity();
                // getColumnIndexOrThrow throws if a column is missing, instead of reading from
                // index -1.
                entity.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                entity.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                entity.eventName = cursor.getString(cursor.getColumnIndexOrThrow("eventName"));
                entity.platform = cursor.getString(cursor.getColumnIndexOrThrow("platform"));
                entity.logStore = cursor.getString(cursor.getColumnIndexOrThrow("logStore"));
                entity.operation = cursor.getString(cursor.getColumnIndexOrThrow("operation"));
                entity.eventTime = cursor.getLong(cursor.getColumnIndexOrThrow("eventTime"));
                entity.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                list.add(entity);
            }
        }
        return list;
    }

    public void insert(LocalEventEntity entity) {
        // id is left out so that SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put("eventId", entity.eventId);
        values.put("eventName", entity.eventName);
        values.put("platform", entity.platform);
        values.put("logStore", entity.logStore);
        values.put("operation", entity.operation);
        values.put("eventTime", entity.eventTime);
        values.put("content", entity.content);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is written
        // back so the entity can later be deleted.
        entity.id = mDb.getWritableDatabase().insert(LocalEventDB.TABLE, null, values);
    }

    public void delete(LocalEventEntity entity) {
        // Matches on the row id alone, so the entity must carry the id set by getAll or insert; an
        // id of -1 from a failed insert matches no row.
        mDb.getWritableDatabase().delete(LocalEventDB.TABLE, "id = ?", new String[]{String.valueOf(entity.id)});
    }
}

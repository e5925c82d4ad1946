/*
 * Wraps an open SQLiteDatabase and forwards queries, inserts, updates, deletes and transaction
 * calls unchanged, returning whatever the database returns. Callers get only these operations
 * instead of the whole database. Transactions keep the database's own order: beginTransaction,
 * then setTransactionSuccessful once the work succeeds, then endTransaction in every case, which
 * commits only if success was marked.
 */
package com.pelnenix.bearing.client.util.db.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds a SQLiteDatabase and passes each call on to it. It is not a SQLiteDatabase itself.
 */
public class SQLiteDatabaseHolder {

    private final SQLiteDatabase database;

    public SQLiteDatabaseHolder(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        // Unlike insert, which reports failure by returning -1, this lets the SQLException reach
        // the caller.
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}

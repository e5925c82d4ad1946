/*
 * Owns the single game.db file and hands out its writable database wrapped in a
 * SQLiteDatabaseHolder. The inner SQLiteOpenHelper creates every table in TABLES on first open by
 * prefixing each entry with CREATE TABLE. At version 1 it performs no migration. Each
 * getWritableDatabase call builds a new holder.
 */
package com.pelnenix.bearing.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnenix.bearing.client.util.db.database.SQLiteDatabaseHolder;

/**
 * The game database (game.db): one table per resource of GameContentProvider.
 */
public class GameDatabaseHelper {

    private static final String DATABASE_NAME = "game.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is a table name with its column list; onCreate adds the prefix, e.g.
     * "categories(...)" runs as CREATE TABLE categories(...).
     */
    private static final String[] TABLES = {
            "achievements(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT, points INTEGER)",
            "categories(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)",
            "game_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT)",
            "rule_actions(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, points INTEGER)",
            "player_progress(_id INTEGER PRIMARY KEY AUTOINCREMENT, player_id INTEGER, achievement_id INTEGER, progress INTEGER)",
            "player(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, score INTEGER)",
            "player_actions(_id INTEGER PRIMARY KEY AUTOINCREMENT, player_id INTEGER, rule_action_id INTEGER, created_at INTEGER)",
    };

    private final SQLiteOpenHelper helper;

    public GameDatabaseHelper(Context context) {
        // Creating the open helper opens no file; that happens on the first getWritableDatabase
        // call.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES)
                    db.execSQL("CREATE TABLE " + table);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabaseHolder getWritableDatabase() {
        // the open helper keeps the database open between calls
        return new SQLiteDatabaseHolder(helper.getWritableDatabase());
    }
}

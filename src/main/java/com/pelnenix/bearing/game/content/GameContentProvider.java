package com.pelnenix.bearing.game.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.pelnenix.bearing.client.util.db.database.SQLiteDatabaseHolder;
import com.pelnenix.bearing.game.db.GameDatabaseHelper;
import com.pelnenix.util.CCLogger;

import java.util.ConcurrentModificationException;

/**
 * Provides us with the apps data.
 * This class allows us to concretize a ContentProvider for the 
 * android system to pan out data from the GameDatabaseHelper class 
 * via a Uri object and some other useful things. 
 *
 */
public class GameContentProvider extends ContentProvider {
    
    private static final String TAG = GameContentProvider.class.getSimpleName();

    /**
     * Shared by every instance of this provider and replaced each time onCreate runs; every CRUD
     * method reads it, so none may run before onCreate.
     */
    private static GameDatabaseHelper database;
    
    /**
     * Constant to identify the requested operation
     */   
    private static final int ACHIEVEMENTS = 100;
    /**
     * Item codes are the collection code plus 100 and update codes are the collection code plus
     * 200, e.g. 104, 204, 304. Every code must stay distinct because getTableName and getType
     * switch on them.
     */
    private static final int ACHIEVEMENTS_ID = 200;
    
    private static final int CATEGORIES = 101;
    private static final int CATEGORIES_ID = 201;
    
    private static final int GAME_INFO = 102;
    private static final int GAME_INFO_ID = 202;
    
    private static final int RULE_ACTIONS = 103;
    private static final int RULE_ACTIONS_ID = 203;
    
    private static final int PLAYER_PROGRESS = 104;
    private static final int PLAYER_PROGRESS_ID = 204;
    private static final int PLAYER_PROGRESS_UPDATE_ID = 304;

    private static final int PLAYER = 105;
    private static final int PLAYER_ID = 205;
    private static final int PLAYER_UPDATE_ID = 305;

    private static final int PLAYER_ACTIONS = 106;
    private static final int PLAYER_ACTIONS_ID = 206;

    private static final UriMatcher uriMatcher;
        
    private static String getBasePath(String resource) {
        // UriMatcher drops the trailing slash when it splits the pattern, so "game/player/"
        // matches the path game/player with or without a final slash.
        return "game/"+resource+"/";
    }

    private static String getItemBasePath(String resource) {
        // The # segment matches one all-digit segment, e.g. game/achievements/42. The id only
        // selects the table and is never applied as a row filter.
        return getBasePath(resource)+"#";
    }
    
    private static String getUpdateBasePath(String resource) {
        // Update paths sit under game/update/, which is not below game/<resource>, so observers of
        // getUri(resource) are not told of writes made through an update URI.
        return "game/update/"+resource+"/";
    }
    
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("achievements"), ACHIEVEMENTS);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("achievements"), ACHIEVEMENTS_ID);

        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("categories"), CATEGORIES);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("categories"), CATEGORIES_ID);

        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("game_info"), GAME_INFO);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("game_info"), GAME_INFO_ID);

        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("rule_actions"), RULE_ACTIONS);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("rule_actions"), RULE_ACTIONS_ID);

        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("player_progress"), PLAYER_PROGRESS);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("player_progress"), PLAYER_PROGRESS_ID);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getUpdateBasePath("player_progress"), PLAYER_PROGRESS_UPDATE_ID);

        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("player"), PLAYER);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("player"), PLAYER_ID);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getUpdateBasePath("player"), PLAYER_UPDATE_ID);
        
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getBasePath("player_actions"), PLAYER_ACTIONS);
        uriMatcher.addURI("com.pelnenix.app07nzb4n0vp.game.provider", getItemBasePath("player_actions"), PLAYER_ACTIONS_ID);
    }

    public static Uri getUri(String resource) {
        return Uri.parse("content://com.pelnenix.app07nzb4n0vp.game.provider/" + getBasePath(resource));
    }
    
    public static Uri getUpdateUri(String resource) {
        return Uri.parse("content://com.pelnenix.app07nzb4n0vp.game.provider/" + getUpdateBasePath(resource));
    }

    public GameContentProvider() {
        super();
    }

    /**
     * Create a new GameDatabaseHelper to use for the Game,
     * returns false.
     */
    @Override 
	public boolean onCreate() {
        database = new GameDatabaseHelper(getContext());
        return false;
    }

      /**
       * Perform a sql query based on the uri and the other parameters,
       * @param uri Uri for the query
       * @param projection The list of columns to put into the cursor
       * @param selection A selection criteria to apply when filtering rows
       * @param selectionArgs Selection arguments
       * @param sortOrder The sort order for the rows.
      *
       * @returns Cursor to the query result
       * */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown URI throws IllegalArgumentException before the database is opened. For item
        // URIs the numeric id is ignored, so rows must be filtered through selection.
        String tableName = getTableName(uri);
        SQLiteDatabaseHolder db = database.getWritableDatabase();
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // make sure that potential listeners are getting notified
        if (cursor != null) {
            // Registering the request URI lets writes to this URI, or to an item URI below it,
            // notify this cursor. Without an attached context no registration happens.
            ContentResolver resolver = getContentResolver();
            if (resolver != null)
                cursor.setNotificationUri(resolver, uri);
        }
        return cursor;
    }

    /**
     * Returns a type only for the player progress and player update URIs,
     * null for all others.
     * @param uri - A valid content URI.
     * @return The type of the content at the given URI.
     */
    @Override
    public String getType(Uri uri) {
        // Only the two update URIs have a type. Table and item URIs return null even when they are
        // valid.
        switch (uriMatcher.match(uri)) {
            case PLAYER_PROGRESS_UPDATE_ID:
                return "playerProgressUpdateType";
            case PLAYER_UPDATE_ID:
                return "playerUpdateType";
            default:
                // do nothing.
        }
        return null;
    }

    /**
     * Insert a new row into the database.
     * @param uri - The Table into which to insert.
     * @param values The row to insert, as a set of associated key-value pairs,
     * this can't be null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        SQLiteDatabaseHolder db = database.getWritableDatabase();
        long id = db.insert(tableName, null, values);
        // A failed insert (id -1) returns Uri.EMPTY rather than null and sends no notification.
        Uri insertUri = Uri.EMPTY;
        if (id >= 0) {
            // The result is built from the table name, e.g. id 42 in player gives
            // …/game/player/42. This relies on every table name equalling its resource name in
            // getTableName. An insert through an update URI also gets this plain item URI back.
            insertUri = ContentUris.withAppendedId(getUri(tableName), id);
            notifyChange(uri);
        }
        return insertUri;
    }

    /**
     * Delete the records from the database. All the records that match 'where'
     * will be deleted.
     * @param uri - The Table into which to delete.
     * @param where a filter to apply to rows for the delete.
     * @param whereArgs You may include ?s in selection, which will be replaced by
     * the values from selectionArgs, in order that they appear in the selection.
     *
     * @return  The number of affected rows.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabaseHolder db = database.getWritableDatabase();

        int ret = 0;
        // Any exception from the delete is logged and swallowed, so the caller sees 0 rows and no
        // notification is sent.
        try {
            ret = db.delete(tableName, where, whereArgs);
        } catch (Exception e) {
            CCLogger.error(TAG, e.getMessage());
        }
        if (ret > 0) // if atleast one row was deleted
            notifyChange(uri);

        return ret;
    }

    /**
     * Updates records in the database with the given values.
     *
     * @param uri The Table in which to update records.
     * @param values A map from column names to new column values, null is a valid
     * value that will be translated to NULL.
     * @param where A set of SQL where fragments to match rows against.
     * You may include "?"s in where, which will be replaced by the values
     * from whereArgs.
     * @param whereArgs The arguments passed in for where, they will be
     * bound in place of the ?s in where.
     *
     * @return The number of affected rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabaseHolder db = database.getWritableDatabase();

        // Unlike delete, exceptions from the update reach the caller.
        int count = db.update(tableName, values, where, whereArgs);
        if (count > 0)
            notifyChange(uri);

        return count;
    }

    /**
     * Allows clients to insert multiple records at once.
     * @param uri The Table to insert at.
     * @param valuesArray values The new rows, represented as a map of column names to values.
     * Column names are the same as those for update and insert.
     *
     * @return The number of records inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        String tableName = getTableName(uri);
        SQLiteDatabaseHolder db = database.getWritableDatabase();

        // All rows share one transaction. When insertOrThrow throws on a bad row,
        // setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch.
        db.beginTransaction();
        try {
            int numInserted = 0;
            for (ContentValues values: valuesArray) {
                long id = db.insertOrThrow(tableName, null, values);
                if (id < 0) break;
                numInserted ++;
            }
            // numInserted is never negative, so every pass that leaves the loop commits and
            // notifies. An empty array does too and returns 0.
            if (numInserted >= 0) {
                db.setTransactionSuccessful();
                // The notification is sent while the transaction is still open, before
                // endTransaction commits it.
                notifyChange(uri);
            }
            return numInserted;
        } finally {
            db.endTransaction();
        }
    }

    /**
     *
     * @param uri
     * @return tableName for the uri. 
     */
    private String getTableName(Uri uri) {
        String tableName = null;

        // The collection, item and update codes of one resource share a table. Any other URI
        // throws IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case ACHIEVEMENTS:
            case ACHIEVEMENTS_ID:
                tableName = "achievements";
                break;
            case CATEGORIES:
            case CATEGORIES_ID:
                tableName = "categories";
                break;
            case GAME_INFO:
            case GAME_INFO_ID:
                tableName = "game_info";
                break;
            case RULE_ACTIONS:
            case RULE_ACTIONS_ID:
                tableName = "rule_actions";
                break;
            case PLAYER_PROGRESS:
            case PLAYER_PROGRESS_ID:
            case PLAYER_PROGRESS_UPDATE_ID:
                tableName = "player_progress";
                break;
            case PLAYER:
            case PLAYER_ID:
            case PLAYER_UPDATE_ID:
                tableName = "player";
                break;
            case PLAYER_ACTIONS:
            case PLAYER_ACTIONS_ID:
                tableName = "player_actions";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return tableName;
    }

    /**
     *
     * @return the content resolver for the context saved in the classes context,
     * this can't throw an exception since it can easily be null if the
     * provider hasn't been attached yet to a context.
     */
    private ContentResolver getContentResolver() {
        // This is null until the provider is attached to a context, and callers then skip
        // notification.
        if (getContext() == null)
            return null;
        return getContext().getContentResolver();
    }

    /**
     * informs all listeners that the resource at the Uri has changed.
     * @param uri
     */
    private void notifyChange(Uri uri) {
        ContentResolver resolver = getContentResolver();

        // a ConcurrentModificationException is quietly ignored here.
        if (resolver != null)
            try {
                // A null observer excludes no one from the notification. Dropping the exception
                // keeps a completed write from reporting failure.
                resolver.notifyChange(uri, null);
            } catch(ConcurrentModificationException e) {}

    }

}

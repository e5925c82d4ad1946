package com.pelnenix.bearing.client.eventguide.list.multilevel;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.ListTemplate;
import com.pelnenix.bearing.client.util.db.database.EventDatabaseHelper;
import com.pelnenix.exception.DatabaseException;
import com.pelnenix.util.CCLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a list template's JavaScript query and reads its rows from the selected event's database.
 * <p>
 * The template's query is the body of a function that gets the bind variables as {@code params}
 * (strings by name) and returns {@code {title, table, sql, args}}: the list's title, the table the
 * rows come from, a SELECT without LIMIT, and the values for the SELECT's "?" (optional). Each
 * column of the SELECT becomes a field of the row's JSONObject; a column named sectionTitle gives
 * the row's section, a column named asset an image.
 */
public class JavaScriptListQueryCursor {
    private static final String TAG = JavaScriptListQueryCursor.class.getSimpleName();

    public static final int PAGE_SIZE = 25;

    private final Map<String, Object> listParams;
    private final String eventOid;
    private boolean hasAssets;

    private JavaScriptListQueryCursor(Map<String, Object> listParams, String eventOid) {
        this.listParams = listParams;
        this.eventOid = eventOid;
    }

    /**
     * Runs the template's query with the bind variables. Null (and a log line) when the script
     * fails or yields no sql.
     */
    public static JavaScriptListQueryCursor createUsingListTemplateAndBindVariables(ListTemplate listTemplate, Map<String, Object> bindVariables) {
        if (listTemplate == null || listTemplate.getQuery() == null) {
            return null;
        }
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1); // interpreted, as on Android
            ScriptableObject scope = cx.initSafeStandardObjects();
            Scriptable params = cx.newObject(scope);
            if (bindVariables != null) {
                for (Map.Entry<String, Object> entry : bindVariables.entrySet()) {
                    ScriptableObject.putProperty(params, entry.getKey(), Context.javaToJS(entry.getValue(), scope));
                }
            }
            Function function = cx.compileFunction(scope, "function (params) {\n" + listTemplate.getQuery() + "\n}",
                    "list_template_" + listTemplate.getOid(), 0, null);
            Object result = function.call(cx, scope, scope, new Object[]{params});
            if (!(result instanceof Scriptable)) {
                CCLogger.error(TAG, "List template " + listTemplate + " returned no object");
                return null;
            }
            Scriptable object = (Scriptable) result;
            Map<String, Object> listParams = new HashMap<>();
            for (Object id : object.getIds()) {
                Object value = ScriptableObject.getProperty(object, String.valueOf(id));
                if (value instanceof NativeArray) {
                    NativeArray array = (NativeArray) value;
                    String[] strings = new String[(int) array.getLength()];
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = Context.toString(array.get(i, array));
                    }
                    listParams.put(String.valueOf(id), strings);
                } else if (value != null && !(value instanceof Undefined)) {
                    listParams.put(String.valueOf(id), Context.toString(value));
                }
            }
            if (listParams.get("sql") == null) {
                CCLogger.error(TAG, "List template " + listTemplate + " returned no sql");
                return null;
            }
            return new JavaScriptListQueryCursor(listParams, Event.getSelectedEventOid());
        } catch (RhinoException e) {
            CCLogger.error(TAG, "createUsingListTemplateAndBindVariables", "List template " + listTemplate + " failed", e);
            return null;
        } finally {
            Context.exit();
        }
    }

    /** What the template's script returned: title, table, sql, args. */
    public Map<String, Object> getListParams() {
        return listParams;
    }

    public String getTableName() {
        return (String) listParams.get("table");
    }

    private String getSql() {
        return (String) listParams.get("sql");
    }

    private String[] getArgs(String... more) {
        String[] args = listParams.get("args") instanceof String[] ? (String[]) listParams.get("args") : new String[0];
        String[] all = new String[args.length + more.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        return all;
    }

    private SQLiteDatabase getDatabase() {
        return EventDatabaseHelper.get(ApplicationDelegate.getContext(), eventOid).getReadableDatabase();
    }

    /** Finds whether the rows have an asset column. */
    public void generateHasAssets() {
        try {
            Cursor cursor = getDatabase().rawQuery(getSql() + " LIMIT 0", getArgs());
            hasAssets = cursor.getColumnIndex("asset") >= 0;
            cursor.close();
        } catch (SQLException e) {
            CCLogger.error(TAG, "generateHasAssets", "query failed", e);
            hasAssets = false;
        }
    }

    public boolean hasAssets() {
        return hasAssets;
    }

    /** The number of rows of the whole query; 0 when it fails. */
    public int totalResultsCount() {
        try {
            Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM (" + getSql() + ")", getArgs());
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            CCLogger.error(TAG, "totalResultsCount", "query failed", e);
            return 0;
        }
    }

    /** One page: at most PAGE_SIZE rows from the definition's offset. */
    public Cursor queryResults(MLLDefinition definition) throws DatabaseException {
        try {
            Cursor cursor = getDatabase().rawQuery(getSql() + " LIMIT ? OFFSET ?",
                    getArgs(String.valueOf(PAGE_SIZE), String.valueOf(definition.getOffset())));
            cursor.getCount(); // runs the query here, so a failure is thrown here
            return cursor;
        } catch (SQLException e) {
            throw new DatabaseException("Query of table " + getTableName() + " failed", e);
        }
    }

    /** The row at the position as a JSONObject, one field a column; null when there is no such row. */
    public JSONObject listItemResult(Cursor cursor, int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        result.put(cursor.getColumnName(i), JSONObject.NULL);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        result.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        result.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    default:
                        result.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
        } catch (JSONException e) {
            CCLogger.error(TAG, "listItemResult", "row " + position, e);
        }
        return result;
    }
}

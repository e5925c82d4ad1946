/*
 * Reads tableName and oid from the intent's URI and queries that row through EventContentProvider
 * for the selected event. The title and body views are filled from whichever known columns the
 * table has. A missing parameter, a null cursor or an empty result finishes the activity before
 * anything is shown.
 */
package com.pelnenix.bearing.client.eventguide.detail;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.controller.BaseGameActivity;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

/**
 * Shows one row of the selected event's database, named by the intent's data
 * nx://detail?tableName=T&oid=O: its name as the title and its descriptive columns below.
 */
public class DetailActivity extends BaseGameActivity {

    /** The columns shown under the title, in this order, when the table has them. */
    private static final String[] DETAIL_COLUMNS = {"job_title", "organization", "email", "location", "description", "body", "subtitle"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Uri data = getIntent().getData();
        String tableName = data != null ? data.getQueryParameter("tableName") : null;
        String oid = data != null ? data.getQueryParameter("oid") : null;
        // Both parameters must be non-empty; for example, a URI with tableName but no oid finishes
        // at once.
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(oid)) {
            finish();
            return;
        }
        // The oid is appended as a path segment after the table name. Only the first row of the
        // result is read.
        Uri rowUri = EventContentProvider.buildEntityUri(Event.getSelectedEventOid(), tableName).appendPath(oid).build();
        Cursor cursor = getContentResolver().query(rowUri, null, null, null, null);
        if (cursor == null) {
            finish();
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                finish();
                return;
            }
            ((TextView) findViewById(R.id.detail_title)).setText(titleOf(cursor));
            StringBuilder body = new StringBuilder();
            for (String column : DETAIL_COLUMNS) {
                String value = getString(cursor, column);
                if (!TextUtils.isEmpty(value)) {
                    // Values are joined with newlines and empty ones are skipped. For example,
                    // job_title "Chair" and location "Hall 2" with no organization give
                    // "Chair\nHall 2".
                    body.append(body.length() > 0 ? "\n" : "").append(value);
                }
            }
            ((TextView) findViewById(R.id.detail_body)).setText(body);
        } finally {
            // The finally block closes the cursor on every path after a non-null query, including
            // the finish when there is no first row.
            cursor.close();
        }
    }

    /** A person's first and last name, else the row's title, else its name. */
    private static String titleOf(Cursor cursor) {
        // nonNull keeps a row with only a last name from reading "null ..."; with both names
        // missing, trim leaves an empty string and the title, then the name, is tried.
        String name = (nonNull(getString(cursor, "first_name")) + " " + nonNull(getString(cursor, "last_name"))).trim();
        if (TextUtils.isEmpty(name)) {
            name = getString(cursor, "title");
        }
        return TextUtils.isEmpty(name) ? getString(cursor, "name") : name;
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for a column the table lacks, so such a column reads as null
        // instead of throwing.
        return index >= 0 ? cursor.getString(index) : null;
    }
}

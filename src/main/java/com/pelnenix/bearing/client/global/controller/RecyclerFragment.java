/*
 * Fragment whose content is a RecyclerView with a vertical linear layout. A subclass either sets
 * its own adapter or names an entity and gets a default list. onCreateView inflates the layout and
 * sets up the list. onViewCreated then installs DefaultList as both adapter and loader callbacks
 * when an entity is named and no adapter is set yet. DefaultList reads the table's column names,
 * turns matching string arguments into equality filters, loads the rows through a CursorLoader
 * sorted by _id, and shows each row's title and subtitle from whichever known columns exist.
 */
package com.pelnenix.bearing.client.global.controller;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose content is one list (R.id.recycler_view).
 */
public class RecyclerFragment extends Fragment {

    private RecyclerView recyclerView;

    /**
     * A subclass may return another layout, but it must contain R.id.recycler_view, since
     * onCreateView looks it up and configures it.
     */
    protected int getContentId() {
        return R.layout.recycler_fragment;
    }

    /**
     * The table of the selected event that the default list shows; null (the default) for a
     * fragment that fills its list itself.
     */
    protected String getEntity() {
        return null;
    }

    protected Uri getListUri() {
        String entity = getEntity();
        // The selected event is read on each call, so the URI follows whichever event is selected
        // when the loader asks for it.
        return entity == null ? null
            : EventContentProvider.buildEntityUri(Event.getSelectedEventOid(), entity).build();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentId(), container, false);
        // Kept in a field so onViewCreated and subclasses, through getRecyclerView, reach the same
        // list.
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default list, for a fragment that names an entity and set no adapter of its own
        if (getEntity() != null && recyclerView.getAdapter() == null) {
            // The adapter is also the loader's callbacks, so loaded cursors go straight into the
            // list.
            DefaultList list = new DefaultList();
            recyclerView.setAdapter(list);
            getLoaderManager().initLoader(R.id.cc_default_list_loader, null, list);
        }
    }

    /**
     * The entity's rows, one or two lines each. String arguments named like a column of the
     * entity's table keep only the rows with that value.
     */
    private class DefaultList extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LoaderManager.LoaderCallbacks<Cursor> {

        private Cursor cursor;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Bundle.EMPTY lets the lookups below return null when the fragment has no arguments,
            // without separate null checks.
            Bundle arguments = getArguments() != null ? getArguments() : Bundle.EMPTY;
            List<String> filters = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // The selection "0" matches no row, so this query only reveals the table's column
            // names; try-with-resources closes the cursor.
            try (Cursor columns = getContext().getContentResolver().query(getListUri(), null, "0", null, null)) {
                for (String column : columns.getColumnNames()) {
                    // Example: arguments {location_oid: "L7", count: 3} on a table with a
                    // location_oid column give "location_oid = ?" with {"L7"}. count is skipped
                    // because it is not a String, and keys that name no column are skipped too.
                    if (arguments.get(column) instanceof String) {
                        filters.add(column + " = ?");
                        values.add(arguments.getString(column));
                    }
                }
            }
            // With no matching arguments the selection is an empty string and every row of the
            // entity loads; rows come sorted by _id.
            return new CursorLoader(getContext(), getListUri(), null, TextUtils.join(" AND ", filters),
                values.toArray(new String[0]), "_id");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The loader owns the cursor; the adapter only holds it and drops it on reset, so it
            // never reads a cursor that has been closed.
            cursor = data;
            notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            cursor = null;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_plain, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions run below getItemCount, which is the cursor's row count, so the move lands
            // on an existing row.
            cursor.moveToPosition(position);
            TextView title = holder.itemView.findViewById(R.id.list_item_plain_title);
            TextView subtitle = holder.itemView.findViewById(R.id.list_item_plain_subtitle);
            // Example: a row with first_name "Ada" and last_name "Lee" and no title or name
            // columns shows "Ada Lee".
            title.setText(join("title", "name", "first_name", "last_name"));
            subtitle.setText(join("subtitle", "organization", "location"));
            // The subtitle is hidden when none of its columns has text, so a one-line row leaves
            // no empty second line.
            subtitle.setVisibility(subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        }

        /** The non-empty values of those of the columns that the row has, space separated. */
        private String join(String... columns) {
            List<String> texts = new ArrayList<>();
            for (String column : columns) {
                int index = cursor.getColumnIndex(column);
                // Null and empty values are skipped, so the joined text never has doubled or stray
                // spaces.
                if (index >= 0 && !cursor.isNull(index) && !cursor.getString(index).isEmpty()) {
                    texts.add(cursor.getString(index));
                }
            }
            return TextUtils.join(" ", texts);
        }

        @Override
        public int getItemCount() {
            // Zero before the first load finishes and after a reset, so the list is empty rather
            // than reading a missing cursor.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}

/*
 * Loads the selected event's listed attendees with a CursorLoader into AttendeeListAdapter, which
 * derives section starts from the sort order chosen here. After each load, a separate query checks
 * whether the signed-in user's row is hidden, and the prompt is shown or hidden to match. Tapping
 * the prompt's button passes the user's oid, the button and the progress bar to
 * HiddenAttendeePromptViewModel.
 */
package com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationSettings;
import com.pelnenix.bearing.client.global.controller.RecyclerFragment;
import com.pelnenix.bearing.client.model.ContactablePerson;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.User;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

/**
 * The selected event's attendees that show on the attendee list, grouped by section header (an
 * empty header last). When the signed-in attendee is hidden from the list, a prompt above it offers
 * to make them visible.
 */
public class AttendeeListFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Feature flag read through ApplicationSettings. While it is off, isSignedInAttendeeHidden
     * returns false and the prompt stays hidden.
     */
    static final String PRIVACY_FEATURE = "attendee_directory_privacy_client";

    AttendeeListAdapter adapter;
    View hiddenAttendeePrompt;

    @Override
    protected int getContentId() {
        return R.layout.attendee_list_fragment;
    }

    /**
     * Rebuilt on each call from the currently selected event, so the loader and the hidden-row
     * check read the same table.
     */
    @Override
    protected Uri getListUri() {
        return EventContentProvider.buildEntityUri(Event.getSelectedEventOid(), "attendees").build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A fresh adapter for each view; onLoadFinished fills it with the cursor.
        adapter = new AttendeeListAdapter();
        getRecyclerView().setAdapter(adapter);

        hiddenAttendeePrompt = view.findViewById(R.id.hidden_attendee_prompt);
        final View button = view.findViewById(R.id.hidden_attendee_prompt_button);
        final View progressBar = view.findViewById(R.id.hidden_attendee_prompt_progress);
        // The user is read when the button is tapped, and the tap does nothing while no one is
        // signed in.
        button.setOnClickListener(v -> {
            User user = User.getInstance();
            if (user != null) {
                new HiddenAttendeePromptViewModel().makeMeVisible(user.oid, button, progressBar);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getLoaderManager().initLoader(R.id.cc_attendee_list_loader, null, this);
    }

    /**
     * ContactablePerson.LISTED is the selection, with no arguments. In SQLite the first sort term
     * is 0 for a named section and 1 for a null or empty one, so sections "A" and "B" come before
     * the blank group, each sorted by last then first name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Rows without a section header go last, where they show under "other".
        return new CursorLoader(getContext(), getListUri(), null, ContactablePerson.LISTED, null,
            "ifnull(section_header, '') = '', section_header, last_name, first_name");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        adapter.swapCursor(data);
        // Runs after every load, so the prompt matches the data just delivered.
        hiddenAttendeePrompt.setVisibility(isSignedInAttendeeHidden() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the old cursor.
        adapter.swapCursor(null);
    }

    /**
     * True when the privacy feature is on and the signed-in user's attendee row is hidden.
     */
    boolean isSignedInAttendeeHidden() {
        User user = User.getInstance();
        if (user == null || user.oid == null || !ApplicationSettings.isFeatureEnabled(PRIVACY_FEATURE)) {
            return false;
        }
        // Matches only the user's oid with show_on_attendee_list = 0, so any row means the user is
        // hidden. A null cursor counts as not hidden.
        try (Cursor cursor = getContext().getContentResolver().query(getListUri(), new String[]{"oid"},
            "oid = ? AND show_on_attendee_list = 0", new String[]{user.oid}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }
}

/*
 * Lists the selected event's notifications, newest first, in a recycler backed by a CursorLoader.
 * Each finished load stores the newest row's published_at in lastPublishedAt. When the fragment
 * goes from visible to hidden, or on certain pauses, markAsRead sets read_time in the background
 * on every unread row published at or before that stored time. The empty-list view and the loader
 * are set up once the view exists.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.ApplicationSettings;
import com.pelnenix.bearing.client.global.controller.RecyclerFragment;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.view.EmptyListViewHolder;

public class NotificationsFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    NotificationsAdapter adapter;
    /**
     * Holds the last value passed to setUserVisibleHint, so a visible-to-hidden change can be
     * detected.
     */
    boolean isVisible;
    /**
     * Empty until a non-empty load, and markAsRead does nothing while it is empty.
     */
    String lastPublishedAt = "";

    @Override
    protected Uri getListUri() {
        return EventContentProvider.buildEntityUri(Event.getSelectedEventOid(), "notifications")
            .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter starts with no cursor; onLoadFinished swaps the loaded one in.
        adapter = new NotificationsAdapter(null);
        getRecyclerView().setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EmptyListViewHolder emptyListViewHolder = new EmptyListViewHolder(view);
        emptyListViewHolder.setIconDrawableRes(R.drawable.icon_notifications);
        emptyListViewHolder.setTitleText(getResources().getString(
            R.string.activity_feed_notifications_empty_set_title));
        emptyListViewHolder.setDescriptionText(getResources().getString(
            R.string.activity_feed_notifications_empty_set_body));
        emptyListViewHolder.actionButton.setVisibility(View.GONE);
        getLoaderManager().initLoader(R.id.cc_notifications_list_loader, null, this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only on the transition from visible to hidden, not on every hide.
        if (!isVisibleToUser && isVisible) {
            markAsRead();
        }
        isVisible = isVisibleToUser;
    }

    public void markAsRead() {
        if (!TextUtils.isEmpty(lastPublishedAt)) {
            // The update runs on the thread pool, off the main thread. The parameters arrive as
            // [lastPublishedAt, list URI string], and doInBackground skips the update unless
            // exactly two are given.
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    if (params.length == 2) {
                        ContentValues values = new ContentValues(1);
                        values.put("read_time", System.currentTimeMillis());
                        ApplicationDelegate.getContext().getContentResolver().update(
                            Uri.parse(params[1]), values, "published_at <= ? and read_time is null",
                            new String[]{
                                params[0]
                            }
                        );
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lastPublishedAt,
                                getListUri().toString()
            );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks as read on a real pause, not a configuration change, while visible. With the
        // dynamic_event_guide feature enabled it marks as read on every pause.
        if ((!getActivity().isChangingConfigurations() && isVisible) || ApplicationSettings
            .isFeatureEnabled("dynamic_event_guide")) {
            markAsRead();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Descending order puts the newest row first, which onLoadFinished relies on.
        String sortOrder = "published_at DESC";
        return new CursorLoader(
            getContext(), getListUri(), null, null, null, sortOrder);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // An empty or null cursor keeps the previous lastPublishedAt.
        if (data != null && data.getCount() > 0) {
            data.moveToFirst();
            lastPublishedAt = data.getString(data.getColumnIndex("published_at"));
        }
        if(adapter != null) {
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }

    @Override
    protected int getContentId() {
        return R.layout.notification_layout;
    }
}

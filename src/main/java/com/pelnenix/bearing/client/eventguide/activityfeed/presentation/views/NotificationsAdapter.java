/*
 * RecyclerView adapter that binds each row of a notifications cursor to a list item, reading the
 * title, body and published_at columns by name. swapCursor replaces the cursor, refreshes the list
 * and toggles between the RecyclerView and its sibling empty view. The RecyclerView reference
 * needed for that toggle comes from onAttachedToRecyclerView, so the toggle only works once the
 * adapter is attached.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.R;

/**
 * Shows the rows of a notifications cursor, in the cursor's order. While the cursor has no rows,
 * the list's empty state (R.id.empty_list_view beside the list) is shown instead.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private Cursor cursor;
    private RecyclerView recyclerView;

    public NotificationsAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Shows the new cursor and returns the previous one, which the caller (a loader) owns. */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        updateEmptyState();
        return old;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void updateEmptyState() {
        // Before attachment, or when the list's parent is not a View, visibility is left as it is.
        if (recyclerView == null || !(recyclerView.getParent() instanceof View)) {
            return;
        }
        View emptyView = ((View) recyclerView.getParent()).findViewById(R.id.empty_list_view);
        // A null or closed cursor counts as empty here too, through getItemCount.
        boolean empty = getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // The list is hidden when empty even if no empty view is found beside it.
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as zero rows, so no row is bound from it.
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.notification_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position n reads cursor row n, so the cursor's order is the display order.
        cursor.moveToPosition(position);
        holder.title.setText(cursor.getString(cursor.getColumnIndex("title")));
        holder.body.setText(cursor.getString(cursor.getColumnIndex("body")));
        holder.publishedAt.setText(cursor.getString(cursor.getColumnIndex("published_at")));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView body;
        final TextView publishedAt;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_title);
            body = itemView.findViewById(R.id.notification_body);
            publishedAt = itemView.findViewById(R.id.notification_published_at);
        }
    }
}

package com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnenix.bearing.client.eventguide.controller.attendeelist.model.AttendeeListItem;

import org.apache.commons.lang3.StringUtils;

/**
 * Attendee rows over a cursor sorted by section header. A row starts a section (shows its header)
 * when its header differs from the previous row's; an empty header equals a missing one.
 */
class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListItemViewHolder> {

    private Cursor cursor;

    /**
     * Shows the new cursor; the old one is left to its loader, which closes it.
     */
    void swapCursor(final Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public AttendeeListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return AttendeeListItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final AttendeeListItemViewHolder holder, final int position) {
        String previousHeader = null;
        if (position > 0) {
            cursor.moveToPosition(position - 1);
            previousHeader = new AttendeeListItem(cursor).getSectionHeader();
        }
        cursor.moveToPosition(position);
        AttendeeListItem attendee = new AttendeeListItem(cursor);
        boolean showHeader = position == 0 || !StringUtils.equals(
            StringUtils.defaultString(previousHeader), StringUtils.defaultString(attendee.getSectionHeader()));
        holder.bind(attendee, showHeader);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }
}

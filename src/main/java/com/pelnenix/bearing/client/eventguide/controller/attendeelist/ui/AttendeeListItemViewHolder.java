/*
 * Shows one attendee row in a RecyclerView list. create inflates the row layout and wraps it. bind
 * fills the views for an attendee and shows or hides the section header above it. Tapping the row
 * opens that attendee's detail screen. The click listener is set once, in the constructor, and
 * reads the attendee field, so a recycled holder always opens whichever attendee was bound last.
 */
package com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.controller.attendeelist.model.AttendeeListItem;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.navigation.access.IntentBuilder;
import com.pelnenix.bearing.client.util.ImageLoader;
import com.pelnenix.view.RoundedLoadableImageView;

class AttendeeListItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView sectionHeader;
    public final View listItemContainer;
    public final RoundedLoadableImageView imageView;
    public final TextView name;
    public final TextView title;
    public final TextView company;
    
    /**
     * Set by bind and read by the click listener; it stays null until the first bind, and taps
     * before then do nothing.
     */
    private AttendeeListItem attendee;

    private AttendeeListItemViewHolder(View itemView) {
        super(itemView);

        sectionHeader = (TextView) itemView.findViewById(R.id.list_header_title);
        listItemContainer = itemView.findViewById(R.id.list_item_container);
        imageView = (RoundedLoadableImageView) itemView.findViewById(R.id.list_item_async_image);
        name = (TextView) itemView.findViewById(R.id.cc_contactable_person_name);
        title = (TextView) itemView.findViewById(R.id.cc_contactable_person_title);
        company = (TextView) itemView.findViewById(R.id.cc_contactable_person_organization);

        listItemContainer.setOnClickListener((v) -> {
            // Taps are ignored when no attendee is bound or it has no oid, because the detail link
            // cannot name a record without one.
            if (attendee != null && !TextUtils.isEmpty(attendee.getOid())) {
                CompassUriBuilder uriBuilder = new CompassUriBuilder();
                uriBuilder.encodedPath("nx://detail");
                uriBuilder.appendQueryParameter("tableName", "attendees");
                uriBuilder.appendQueryParameter("oid", attendee.getOid());

                Intent intent = new IntentBuilder().buildBaseActivityIntentFromNxUrl(v.getContext(), uriBuilder.toString());
                v.getContext().startActivity(intent);
            }
        });
    }

    public void bind(AttendeeListItem attendee, boolean showHeader) {
        this.attendee = attendee;

        // Header
        if (showHeader) {
            // A missing or empty section header falls back to the localized "other" string, so a
            // shown header is never blank.
            String header = attendee.getSectionHeader();
            if (TextUtils.isEmpty(header)) {
                header = itemView.getResources().getString(R.string.other);
            }

            sectionHeader.setText(header);
            sectionHeader.setVisibility(View.VISIBLE);
        } else {
            sectionHeader.setVisibility(View.GONE);
        }

        // Avatars with a URL load asynchronously, with the round default avatar as placeholder.
        // Without a URL the default is set directly, which also clears any image left from a
        // recycled row.
        if (!TextUtils.isEmpty(attendee.getAvatarUrl())) {
            ImageLoader.Options options = new ImageLoader.Options() {{
                fitCenter = true;
                dontAnimate = true;
                placeHolderId = R.drawable.default_avatar_round;
            }};
            ImageLoader.loadImage(imageView, attendee.getAvatarUrl(), options);
        } else {
            imageView.setImageResource(R.drawable.default_avatar_round);
        }

        name.setText(attendee.getOrderedDisplayName());
        // Job title and organization each collapse to GONE when empty, so the row takes no space
        // for missing fields.
        setTextForTextView(attendee.getJobTitle(), title);
        setTextForTextView(attendee.getOrganization(), company);
    }

    /**
     * Sets both text and visibility every time, because a recycled view may still carry the
     * previous row's state.
     */
    private void setTextForTextView(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static AttendeeListItemViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_attendee_list, parent, false);
        return new AttendeeListItemViewHolder(itemView);
    }
}

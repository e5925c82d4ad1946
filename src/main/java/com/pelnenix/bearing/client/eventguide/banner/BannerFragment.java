/*
 * Builds a full-width ImageView for the selected event's banner. It queries the event's banners
 * through EventContentProvider, ordered by _id, picks one row by the stored banner index, and
 * passes that row's URL to ImageLoader. With no selected event or no banner rows, the view is
 * hidden instead.
 */
package com.pelnenix.bearing.client.eventguide.banner;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.ImageLoader;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

/**
 * Shows the selected event's current banner (the banner row at the event's current banner index).
 * Nothing is shown when the event has no banners.
 */
public class BannerFragment extends Fragment {

    public static final String BANNER_TAG = "com.pelnenix.bearing.banner";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null URL means no selected event, no cursor or no banner rows, so the view collapses
        // with GONE instead of leaving blank space.
        String imageUrl = getCurrentBannerImageUrl();
        if (imageUrl == null) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(imageView, imageUrl);
        }
        return imageView;
    }

    /**
     * The image URL of the banner at the current index, wrapped around the number of banners.
     */
    String getCurrentBannerImageUrl() {
        String eventOid = Event.getSelectedEventOid();
        if (eventOid == null) {
            return null;
        }
        // try-with-resources closes the cursor once the URL has been read, including on the early
        // returns.
        try (Cursor cursor = getContext().getContentResolver().query(
            EventContentProvider.buildEntityUri(eventOid, "banners").build(),
            new String[]{"image_url"}, null, null, "_id")) {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // The stored index can be larger than the row count, so the modulo wraps it. For
            // example, index 5 with 3 banners selects row 2. Sorting by _id gives the rows a fixed
            // order for the index to count through.
            cursor.moveToPosition(PreferencesHelper.getCurrentBannerIndexForEvent(eventOid) % cursor.getCount());
            return cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
        }
    }
}

package com.pelnenix.bearing.client.eventguide.map.list;

import com.pelnenix.bearing.client.global.controller.RecyclerFragment;

/**
 * The items at a location: the default list of items_at_location, filtered by its arguments (location_oid).
 */
public class ItemsAtLocationFragment extends RecyclerFragment {

    @Override
    protected String getEntity() {
        return "items_at_location";
    }
}

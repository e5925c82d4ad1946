package com.pelnenix.bearing.client.eventguide.controller;

import com.pelnenix.bearing.client.global.controller.RecyclerFragment;

/**
 * The items of a custom list: the default list of custom_list_items, filtered by its arguments (list_oid).
 */
public class CustomListFragment extends RecyclerFragment {

    @Override
    protected String getEntity() {
        return "custom_list_items";
    }
}

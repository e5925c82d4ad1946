package com.pelnenix.bearing.client.eventguide.contacts.view.fragment;

import com.pelnenix.bearing.client.global.controller.RecyclerFragment;

/**
 * The user's contacts: the default list of contacts.
 */
public class MyContactsListFragment extends RecyclerFragment {

    @Override
    protected String getEntity() {
        return "contacts";
    }
}

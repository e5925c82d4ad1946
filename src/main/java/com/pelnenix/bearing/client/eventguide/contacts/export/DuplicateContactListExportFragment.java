package com.pelnenix.bearing.client.eventguide.contacts.export;

import com.pelnenix.bearing.client.global.controller.RecyclerFragment;

/**
 * The contacts to export again: the default list of contacts.
 */
public class DuplicateContactListExportFragment extends RecyclerFragment {

    @Override
    protected String getEntity() {
        return "contacts";
    }
}

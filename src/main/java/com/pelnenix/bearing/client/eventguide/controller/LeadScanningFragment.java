package com.pelnenix.bearing.client.eventguide.controller;

import com.pelnenix.bearing.client.global.controller.RecyclerFragment;

/**
 * The scanned leads: the default list of leads. Scanning with the camera is not part of it.
 */
public class LeadScanningFragment extends RecyclerFragment {

    @Override
    protected String getEntity() {
        return "leads";
    }
}

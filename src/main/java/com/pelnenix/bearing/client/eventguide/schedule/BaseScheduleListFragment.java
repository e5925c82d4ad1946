package com.pelnenix.bearing.client.eventguide.schedule;

import com.pelnenix.bearing.client.global.controller.RecyclerFragment;

/**
 * Schedule activities: the default list of schedule, filtered by its arguments (columns of schedule).
 */
public class BaseScheduleListFragment extends RecyclerFragment {

    @Override
    protected String getEntity() {
        return "schedule";
    }
}

package com.pelnenix.bearing.client.eventguide.myschedule.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.bearing.databinding.DialogEditCustomScheduleEventBinding;

/**
 * The dialog that creates a custom schedule item for an event; it closes once the item is saved.
 */
public class EditCustomScheduleItemDialogFragment extends DialogFragment {

    public static final String TAG = "EditCustomScheduleItemDialogFragment";
    private static final String ARG_EVENT_OID = "eventOid";

    public static EditCustomScheduleItemDialogFragment newInstance(String eventOid) {
        EditCustomScheduleItemDialogFragment fragment = new EditCustomScheduleItemDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_OID, eventOid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogEditCustomScheduleEventBinding binding = DialogEditCustomScheduleEventBinding.inflate(inflater, container, false);
        binding.setViewModel(new EditCustomScheduleItemViewModel(getActivity(),
            getArguments().getString(ARG_EVENT_OID), this::dismiss));
        // Fill the fields now rather than on the next frame.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // As wide as the screen allows: the form's date and time fields sit side by side.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

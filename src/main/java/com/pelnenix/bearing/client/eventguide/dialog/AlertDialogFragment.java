/*
 * Keeps the title, message and button text in the fragment's arguments and builds an AlertDialog
 * from them in onCreateDialog. Pressing the button passes this fragment to the delegate, if one is
 * set.
 */
package com.pelnenix.bearing.client.eventguide.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * An alert with a title, a message and one button that tells the delegate.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface DialogOnClickListener {
        void doPositiveClick(AlertDialogFragment dialogFragment);
    }

    private DialogOnClickListener delegate;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    /**
     * Must be called before the dialog is created, since onCreateDialog reads these three keys
     * from the arguments.
     */
    public void setArguments(String title, String message, String okButtonText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("ok", okButtonText);
        setArguments(args);
    }

    public void setDelegate(DialogOnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("ok"), (dialog, which) -> {
                    // With no delegate, the button only dismisses the dialog, as a positive button
                    // does by default.
                    if (delegate != null) delegate.doPositiveClick(this);
                })
                .create();
    }
}

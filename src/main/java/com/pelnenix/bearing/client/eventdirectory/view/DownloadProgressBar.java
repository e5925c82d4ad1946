/*
 * Progress bar that listens to local event download broadcasts only while it is attached to a
 * window. It moves to the reported progress when the "oid" in the broadcast metadata matches the
 * one set through setOid.
 */
package com.pelnenix.bearing.client.eventdirectory.view;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelnenix.bearing.client.eventdirectory.event.download.DownloadReceiver;

import org.json.JSONObject;

/**
 * A progress bar that follows the download of the event with its oid while it is attached.
 */
public class DownloadProgressBar extends ProgressBar implements DownloadReceiver.DownloadReceiverDelegate {

    private String oid;
    private final DownloadReceiver receiver = new DownloadReceiver(this, "event");

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered on detach, so a detached bar receives nothing and is
        // not held by the broadcast manager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, receiver.getIntentFilter());
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDownloadStart(JSONObject metadata) {
    }

    @Override
    public void onDownloadUpdate(JSONObject metadata, int progress) {
        // With no oid set nothing changes. The bar ignores the start, complete and error
        // callbacks, so it keeps its last progress value.
        if (oid != null && oid.equals(metadata.optString("oid"))) {
            setProgress(progress);
        }
    }

    @Override
    public void onDownloadComplete(JSONObject metadata) {
    }

    @Override
    public void onDownloadError(Exception e) {
    }
}

/*
 * Turns local download broadcasts into delegate calls. The action prefix
 * "com.pelnenix.<type>.Download" is built at construction, and getIntentFilter registers it with
 * four suffixes. onReceive strips the prefix to pick the callback. For start, progress and
 * complete it parses the metadata extra as JSON; for errors it reads the error extra.
 */
package com.pelnenix.bearing.client.eventdirectory.event.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the local download broadcasts of one kind ("event": com.pelnenix.event.Download*) to a delegate.
 */
public class DownloadReceiver extends BroadcastReceiver {

    public interface DownloadReceiverDelegate {
        void onDownloadStart(JSONObject metadata);

        void onDownloadUpdate(JSONObject metadata, int progress);

        void onDownloadComplete(JSONObject metadata);

        void onDownloadError(Exception e);
    }

    private final DownloadReceiverDelegate delegate;
    private final String prefix;

    public DownloadReceiver(DownloadReceiverDelegate delegate, String type) {
        this.delegate = delegate;
        this.prefix = "com.pelnenix." + type + ".Download";
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String kind : new String[]{"Start", "Progress", "Complete", "Error"}) {
            filter.addAction(prefix + kind);
        }
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only actions that start with the prefix arrive through the filter, so the remainder is
        // the suffix, such as "Progress".
        String kind = intent.getAction().substring(prefix.length());
        if (kind.equals("Error")) {
            Exception e = (Exception) intent.getSerializableExtra(EventDownloadService.EXTRA_ERROR);
            // A broadcast without an error extra still reaches the delegate, with a generic
            // exception.
            delegate.onDownloadError(e != null ? e : new Exception("Download failed"));
            return;
        }
        JSONObject metadata;
        try {
            metadata = new JSONObject(intent.getStringExtra(EventDownloadService.EXTRA_METADATA));
        } catch (JSONException | NullPointerException e) {
            metadata = new JSONObject();
        }
        switch (kind) {
            case "Start":
                delegate.onDownloadStart(metadata);
                break;
            case "Progress":
                delegate.onDownloadUpdate(metadata, intent.getIntExtra(EventDownloadService.EXTRA_PROGRESS, 0));
                break;
            case "Complete":
                delegate.onDownloadComplete(metadata);
                break;
        }
    }
}

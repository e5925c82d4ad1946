package com.pelnenix.bearing.client.eventguide.list.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnenix.bearing.client.global.model.list.Model;

/**
 * Loads a paged model's first page, then the next page each time the model broadcasts
 * "com.pelnenix.listPageFired" for its list. Every load delivers the model that holds all pages so far.
 */
public class PagedListLoader extends AsyncTaskLoader<PagedListLoader.PagedModel> {

    public static final String ACTION_PAGE_FIRED = "com.pelnenix.listPageFired";

    /** A model that loads its rows page by page into one merged cursor. */
    public interface PagedModel extends Model {

        /** Asks the loader for the next page. */
        void broadcastPageLoad();

        /** Names this list in the page broadcast. */
        Uri getDetailListUri();

        /** The model that loads the next page, or null when there is none. */
        PagedModel getNextPage();

        Uri getContentUri();

        boolean hasCursor();

        Cursor getMergeCursor();

        void closeCursor();

        boolean isClosed();
    }

    private PagedModel model;
    private boolean registered;

    private final BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!model.getDetailListUri().equals(intent.getData())) {
                return;
            }
            PagedModel next = model.getNextPage();
            if (next != null) {
                model = next;
                forceLoad();
            }
        }
    };

    public PagedListLoader(Context context, PagedModel model) {
        super(context);
        this.model = model;
    }

    @Override
    protected void onStartLoading() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(ACTION_PAGE_FIRED);
            filter.addDataScheme("content");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(pageReceiver, filter);
            registered = true;
        }
        if (model.getState() == Model.ModelState.needsReload) {
            forceLoad();
        } else {
            deliverResult(model);
        }
    }

    @Override
    public PagedModel loadInBackground() {
        PagedModel page = model;
        page.loadWithMore(!page.hasCursor());
        return page;
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (registered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pageReceiver);
            registered = false;
        }
        model.closeCursor();
    }
}

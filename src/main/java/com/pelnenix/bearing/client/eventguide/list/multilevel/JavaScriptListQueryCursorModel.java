/*
 * Turns a list template's JavaScript query into a paged, sectioned list model. loadWithMore
 * queries jsQueryCursor with the current definition and appends the resulting cursor to
 * mergeCursor. It then extends the position tracker with header and data positions. getItem maps a
 * list position back to a JSONObject row or a header string. getNextPage returns a clone whose
 * definition offset has moved forward by PAGE_SIZE, and broadcastPageLoad announces a page
 * request. closeCursor and cleanDuplicate drop the loaded state and mark the model needsReload.
 */
package com.pelnenix.bearing.client.eventguide.list.multilevel;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventguide.list.MutableMergeCursor;
import com.pelnenix.bearing.client.eventguide.list.PositionTracker;
import com.pelnenix.bearing.client.eventguide.list.loader.CursorModel;
import com.pelnenix.bearing.client.eventguide.list.loader.PagedListLoader;
import com.pelnenix.bearing.client.global.model.list.ISectionedModel;
import com.pelnenix.bearing.client.global.model.list.Model;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.ListTemplate;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.exception.DatabaseException;
import com.pelnenix.util.CCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaScriptListQueryCursorModel extends CursorModel<JSONArray> implements PagedListLoader.PagedModel, ISectionedModel, Cloneable {
    private static final String TAG = JavaScriptListQueryCursorModel.class.getSimpleName();

    private String listTitle; // determined by querying the listTemplate
    private ListTemplate listTemplate;
    private Map<String, Object> bindVariables;

    // Given a Search Detail List Template this will hold the actual Model
    private JavaScriptListQueryCursor jsQueryCursor;

    // The full result set provided by the engine, if greater than a page (zero being the first index) then we must provide subsequent
    // page asynchronously
    private MutableMergeCursor mergeCursor = new MutableMergeCursor(null);

    private MLLDefinition definition = new MLLDefinition();

    /**
     * Caches up to 20 built row objects, keyed by list position, so repeated getItem calls skip
     * re-running listItemResult.
     */
    private IndexedQueue activeCache = new IndexedQueue(20);
    @Override
    public void broadcastPageLoad() {
        // Returns early while already loading, so one page request sends only one broadcast.
        if (this.getState().equals(Model.ModelState.loading)) {
            return;
        }
        this.setState(Model.ModelState.loading);
        // Sends a local broadcast whose data is this list's detail URI, so receivers can tell
        // which list asked for a page.
        final Intent intent = new Intent("com.pelnenix.listPageFired");
        intent.setData(this.getDetailListUri());
        LocalBroadcastManager.getInstance(ApplicationDelegate.getContext()).sendBroadcast(intent);
    }

    @Override
    public Uri getDetailListUri() {
        Uri.Builder uriBuilder = EventContentProvider.buildListUri(Event.getSelectedEvent(), "multi-level-lists");
        if (!TextUtils.isEmpty(uriBuilder.toString())) {
            // Appends the template oid to the multi-level-lists URI, so each template gets its own
            // detail URI.
            uriBuilder.appendPath(listTemplate.getOid());
        }
        return uriBuilder.build();
    }

    @Override
    public PagedListLoader.PagedModel getNextPage() {
        // Returns null when hasMore is false, and also when cloning fails (the exception is
        // logged).
        if (hasMore()) {
            try {
                return (PagedListLoader.PagedModel) this.clone();
            } catch (CloneNotSupportedException e) {
                CCLogger.error(TAG, "getNextPage: ", "this should never be reached for this class", e);
            }
        }
        return null;
    }

    @Override
    public Uri getContentUri() {
        return EventContentProvider.buildListUri(Event.getSelectedEvent(), "multi-level-lists").build();
    }

    @Override
    public boolean hasCursor() {
        return mergeCursor.getCount() > 0;
    }

    @Override
    public Cursor getMergeCursor() {
        return mergeCursor;
    }

    @Override
    public void closeCursor() {
        mergeCursor.close();
        // Clears headers and tracker together with the cursor, so positions never point into a
        // closed cursor.
        sectionHeaders.clear();
        if (tracker != null) {
            tracker.clear();
        }
        this.setState(Model.ModelState.needsReload);
    }

    @Override
    public boolean isClosed() {
        return mergeCursor != null && mergeCursor.isClosed();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JavaScriptListQueryCursorModel)) {
            return false;
        }
        final JavaScriptListQueryCursorModel other = (JavaScriptListQueryCursorModel) o;

        // A null template or title on this side never matches.
        if (listTemplate == null
                || !listTemplate.equals(other.getListTemplate())) {
            return false;
        }
        if (listTitle == null || !listTitle.equals(other.getListTitle())) {
            return false;
        }
        // getBindVariables turns a null map into an empty one, so a model with null bind variables
        // equals one with an empty map.
        if (!bindVariablesMatch(other)) {
            return false;
        }

        return true;
    }

    private Map<String, Object> getBindVariables() {
        if (bindVariables == null) {
            bindVariables = new HashMap<String, Object>();
        }
        return bindVariables;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Each clone asks for the page after this one's offset; with offset 0, the clone's
        // definition reads offset PAGE_SIZE.
        final JavaScriptListQueryCursorModel copy = (JavaScriptListQueryCursorModel) super.clone();
        // Every subsequent page of JS results offsets to the following index
        copy.definition.setOffset(copy.definition.getOffset() + JavaScriptListQueryCursor.PAGE_SIZE);
        return copy;
    }

    private boolean bindVariablesMatch(JavaScriptListQueryCursorModel other) {
        return other.getBindVariables().equals(getBindVariables());
    }

    public JavaScriptListQueryCursorModel(ListTemplate listTemplate, Map<String, Object> bindVariables) {
        this.listTemplate = listTemplate;
        this.bindVariables = bindVariables;

        final JavaScriptListQueryCursor jsQueryCursor = JavaScriptListQueryCursor.createUsingListTemplateAndBindVariables(listTemplate, bindVariables);

        if (jsQueryCursor != null) {
            // The title comes from the cursor's "title" list parameter and stays null if the
            // cursor or its params are missing.
            listTitle = jsQueryCursor.getListParams() != null ? (String) jsQueryCursor.getListParams().get("title") : null;
        }
        this.setJsQueryCursor(jsQueryCursor);
    }

    @Override
    public int getCount() {
        // Counts headers and data rows together, because the tracker holds one entry per visible
        // position.
        if (tracker == null) {
            return 0;
        }
        return tracker.size();
    }

    /**
     * This will return a JSONObject or String depending on if the supplied position is a header or data
     */
    @Override
    public Object getItem(int position) {
        if (tracker == null) {
            return null;
        }

        if (tracker.size() <= position) {
            return null;
        }

        // For a data position this is a row index into the merge cursor; for a header position it
        // is an index into the section header list.
        int itemIndex = tracker.get(position);

        if (tracker.isData(position) && !getMergeCursor().isClosed()) {

            Object obj = activeCache.get(position);
            if (obj == null) {
                obj = getJavaScriptQueryCursor().listItemResult(getMergeCursor(), itemIndex);
                activeCache.add(position, obj);
            }
            return obj;

        } else if (tracker.isHeader(position) && !getMergeCursor().isClosed()) {
            if (getSectionHeaderCount() <= itemIndex) {
                return null;
            }
            return getSectionHeaders().get(itemIndex);
        }

        return null;
    }

    /**
     * This will call {@link JavaScriptListQueryCursorModel#loadResults} assuming the model
     * has been populated with a JSONArray result
     */
    @Override
    public void loadWithMore(boolean isNewSearch) {
        if (jsQueryCursor == null) {
            return;
        }
        // A negative total is taken as not yet known, so the asset check and the count query run
        // only on the first load.
        if (definition.getTotalRecordsCount() < 0) {
            // Generate Assets to determine if we have them
            jsQueryCursor.generateHasAssets();
            definition.setTotalRecordCount(jsQueryCursor.totalResultsCount());
        }
        // loadResults returns null on error; initPositionTracker then adds nothing, yet the state
        // still becomes loaded.
        Cursor mergedResult = loadResults();
        mergeCursor.add(mergedResult);
        initPositionTracker(mergedResult);
        this.setState(Model.ModelState.loaded);
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean hasMore() {
        boolean more = false;
        // An error state always reports no more pages. Otherwise, there are more pages while fewer
        // records are loaded than the definition's total.
        switch (getState()) {
            case error:
                more = false;
                break;
            case loading:
            case needsReload:
                more = true;
            default:
                if (getRecordCount() < definition.totalRecordsCount) {
                    more = true;
                }
        }
        return more;
    }

    @Override
    public String getHeaderStringForPosition(int position) {
        Object po = getItem(position);
        String poStr = null;
        // Headers are stored as Strings, so any non-String item (a data row or null) yields null
        // here.
        if (po != null && po instanceof String) {
            poStr = (String) po;
        }
        return poStr;
    }

    @Override
    protected String stateToString() {
        String detailListLevel = this.listTemplate == null ? "null" : this.listTemplate.getListLevel();
        return super.stateToString()
                + String.format(", ListLevel=%s", detailListLevel);
    }

    @Override
    public Object cleanDuplicate() throws CloneNotSupportedException {
        // Keeps the template, bind variables and query cursor as the clone left them. Cursor,
        // definition, tracker, headers and cache are all replaced, so the duplicate starts from
        // nothing and reports needsReload.
        JavaScriptListQueryCursorModel model = (JavaScriptListQueryCursorModel) super.clone();
        model.mergeCursor = new MutableMergeCursor(null);
        // This allows us to know we needed to refire a new request
        model.setState(Model.ModelState.needsReload);
        model.definition = new MLLDefinition();
        model.tracker = null;
        model.sectionHeaders = new ArrayList<>();
        model.activeCache = new IndexedQueue(20);
        return model;
    }

    private Cursor loadResults() {
        try {
            if (getJavaScriptQueryCursor() != null) {
                // Any exception is logged with the template and bind variables, and null is
                // returned instead of being thrown to the caller.
                return getJavaScriptQueryCursor().queryResults(definition);
            }
        } catch (DatabaseException sde) {
            CCLogger.error(TAG, "loadResults", String.format("Encountered exception while querying list template = %s, bind variables = %s. Error message = %s",
                    listTemplate, bindVariables, sde.getLocalizedMessage()), sde);

        } catch (Exception e) {
            String errorMessage = String.format("Encountered exception while querying list template = %s, bind variables = %s. Error message = %s",
                    listTemplate, bindVariables, e.getLocalizedMessage());
            CCLogger.error(TAG, "loadResults", errorMessage, e);
        }
        return null;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reads must stay in the order the fields were written to the parcel.
        listTitle = in.readString();
        listTemplate = in.readParcelable(ListTemplate.class.getClassLoader());
        Bundle bundle = in.readBundle();
        bindVariables = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Every bind value is read back with getString, so only String values come back;
                // any other type returns as null.
                bindVariables.put(key, bundle.getString(key));
            }
        }
        // The query cursor is rebuilt from the restored template and variables, but listTitle
        // keeps the parceled value rather than being recomputed.
        jsQueryCursor = JavaScriptListQueryCursor.createUsingListTemplateAndBindVariables(listTemplate, bindVariables);
    }

    private String sanitizeHeader(String header) {
        // Only single-character headers are upper-cased, so "b" becomes "B" and "beta" stays as it
        // is; this lets letter sections merge regardless of case.
        if (header.length() == 1) {
            header = header.toUpperCase(Locale.getDefault());
        }
        return header;
    }

    protected void initPositionTracker(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        if (tracker == null) {
            tracker = new PositionTracker();
        }

        final List<String> headers = getSectionHeaders();

        int populationCount = cursor.getCount();
        // Data indices continue from rows already tracked, so a second page's first row follows
        // the last row of the first.
        int index = tracker.getDataCount();
        for (int i = 0; i < populationCount; i++) {

            JSONObject jsResult = jsQueryCursor.listItemResult(cursor, i);
            final String sectionTitle = getSectionHeader(jsResult);

            // A header is added whenever the title differs from the last one, ignoring case. For
            // row titles "a", "A", "b" this gives header 0, data 0, data 1, header 1, data 2. A
            // title that comes back later after a different one gets a second header.
            if (headers.isEmpty() || !headers.get(headers.size() - 1).equalsIgnoreCase(sectionTitle)) {
                tracker.addHeader(headers.size());
                headers.add(sectionTitle);
            }

            tracker.addData(index + i);
        }
    }

    private String getSectionHeader(JSONObject jsResult) {
        // Rows without a sectionTitle are grouped under the empty header "".
        return sanitizeHeader(jsResult != null ? jsResult.optString("sectionTitle", "") : "");
    }

    public ListTemplate getListTemplate() {
        return listTemplate;
    }

    public JavaScriptListQueryCursor getJavaScriptQueryCursor() {
        return jsQueryCursor;
    }

    public void setJsQueryCursor(JavaScriptListQueryCursor jsQueryCursor) {
        this.jsQueryCursor = jsQueryCursor;
    }

    public String getListTitle() {
        return listTitle;
    }

    public boolean hasAssets() {
        // Reports false when no query cursor could be built.
        JavaScriptListQueryCursor cursor = getJavaScriptQueryCursor();
        if (cursor == null) {
            return false;
        }

        return cursor.hasAssets();
    }

    /**
     * @return a table name for this list, or null if constructing jsQueryCursor was unsuccessful
     */
    public String getTableName() {
        if(getJavaScriptQueryCursor() == null) {
            return null;
        }
        return getJavaScriptQueryCursor().getTableName();
    }
}

/*
 * Launcher screen that searches an event directory and opens the download of a picked result.
 * onCreate wires the search action of the field, the result list and the drawer buttons.
 * submitSearch, which also runs on every resume, builds the directory search URL from the trimmed
 * field text, cancels any request tagged TAG and queues a new one whose answer replaces the
 * adapter contents. Picking a row starts EventDownloadingActivity with that event's oid and
 * directoryInfoUrl. The drawer buttons show DataCenterSwitchDialog with type 1, 2 or 3.
 */
package com.pelnenix.bearing.client.eventdirectory.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.dialog.SimpleAlertDialogBuilder;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.model.LightWeightEvent;
import com.pelnenix.bearing.net.httpclient.NetworkQueue;
import com.pelnenix.util.AndroidUtility;
import com.pelnenix.util.CCLogger;
import com.pelnenix.util.analytics.TrackedParameterContext;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The launcher: searches the event directory of the selected data center and opens the download of the
 * chosen event. The drawer offers planner login and switching the data center (DataCenterSwitchDialog).
 */
public class EventDirectoryController extends FragmentActivity {

    static final String TAG = EventDirectoryController.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private EditText searchField;
    private ArrayAdapter<LightWeightEvent> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_directory_layout);
        drawerLayout = findViewById(R.id.directory_drawer_layout);
        searchField = findViewById(R.id.directory_search_field);
        // Other editor actions return false so their default handling still runs. Only the search
        // action hides the keyboard and searches.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            AndroidUtility.dismissKeyboard(this);
            submitSearch();
            return true;
        });

        results = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.directory_result_list);
        list.setEmptyView(findViewById(R.id.directory_empty_text));
        list.setAdapter(results);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is the list's own adapter, so the clicked position indexes the event
            // shown in that row.
            LightWeightEvent event = results.getItem(position);
            startActivity(EventDownloadingActivity.buildEventDownloadingIntent(this, event.getOid(),
                    event.getDirectoryInfoUrl(), event, new TrackedParameterContext()));
        });

        findViewById(R.id.directory_menu_button).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.directory_drawer_planner_login).setOnClickListener(v -> showDataCenterDialog(1));
        // Type 2 when a user is signed in, 3 otherwise. The planner login button always uses 1.
        findViewById(R.id.directory_drawer_switch_data_center).setOnClickListener(
                v -> showDataCenterDialog(AuthenticationHelper.isAuthenticated() ? 2 : 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also brings the results up to date after a data center switch made elsewhere (login page).
        submitSearch();
    }

    private void showDataCenterDialog(int type) {
        DataCenterSwitchDialog.newInstance(type).show(getSupportFragmentManager(), "dataCenterSwitchDialog");
    }

    /** Searches the selected data center's directory for the search field's text; a newer search drops an older one. */
    public void submitSearch() {
        String url = new CompassUriBuilder(CompassUriBuilder.UrlType.DIRECTORY_SEARCH_URL)
                .appendQueryParameter("search", searchField.getText().toString().trim()).toString();
        // Both callbacks clear the adapter first. A failed request therefore leaves an empty list
        // showing the empty view. A malformed answer keeps only the events parsed before the bad
        // element.
        NetworkQueue.CCStringRequest request = new NetworkQueue.CCStringRequest(Request.Method.GET, url, response -> {
            results.clear();
            try {
                JSONArray events = new JSONArray(response);
                for (int i = 0; i < events.length(); i++) {
                    results.add(LightWeightEvent.fromJSON(events.getJSONObject(i)));
                }
            } catch (JSONException e) {
                CCLogger.error(TAG, "submitSearch", "bad directory answer", e);
            }
        }, error -> {
            results.clear();
            SimpleAlertDialogBuilder.showCheckConnectivityDialog(this);
        });
        // Tagging the request and calling cancelAll(TAG) before adding it drops any earlier search
        // still in flight, so an older answer cannot overwrite a newer one. Cancelling after the
        // add would cancel the new request too.
        request.setTag(TAG);
        NetworkQueue.getInstance().getRequestQueue().cancelAll(TAG);
        NetworkQueue.getInstance().addToRequestQueue(request);
    }

    /**
     * Closes the start-side drawer, the one the menu button opens.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}

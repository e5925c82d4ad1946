/*
 * Reads and writes the app's settings in the application context's default shared preferences: the
 * selected data center, its server URL, and per-event values keyed by the event oid. Every write
 * uses apply, so the value is visible in memory at once and reaches disk in the background.
 */
package com.pelnenix.bearing.client.global.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;

/**
 * The app's settings kept in the default preferences.
 */
public class PreferencesHelper {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationDelegate.getContext());
    }

    public static String getSelectedDataCenter() {
        // "US" when nothing is stored.
        return getPreferences().getString("selected_data_center", "US");
    }

    public static void switchDataCenter() {
        // "US" becomes "Europe"; any other stored value, including "Europe", becomes "US".
        String other = "US".equals(getSelectedDataCenter()) ? "Europe" : "US";
        getPreferences().edit().putString("selected_data_center", other).apply();
    }

    /** Base URL of the selected data center's server; a preference overrides the resource. */
    public static String getServerUrl() {
        String dataCenter = getSelectedDataCenter();
        int resId = "Europe".equals(dataCenter) ? R.string.cc_server_url_eu : R.string.cc_server_url_us;
        // An override is kept per center under "server_url_" plus the center name, for example
        // "server_url_Europe". Without one, the center's string resource is used, and any center
        // other than "Europe" takes the US resource.
        return getPreferences().getString("server_url_" + dataCenter, ApplicationDelegate.getContext().getString(resId));
    }

    public static void setServerUrl(String dataCenter, String url) {
        getPreferences().edit().putString("server_url_" + dataCenter, url).apply();
    }

    public static void setCurrentBannerIndexForEvent(String eventOid, int index) {
        getPreferences().edit().putInt("banner_index_" + eventOid, index).apply();
    }

    public static int getCurrentBannerIndexForEvent(String eventOid) {
        // 0 for an event that has never stored an index.
        return getPreferences().getInt("banner_index_" + eventOid, 0);
    }

    public static void setHasEventOpenedBefore(String eventOid, boolean opened) {
        getPreferences().edit().putBoolean("opened_before_" + eventOid, opened).apply();
    }
}

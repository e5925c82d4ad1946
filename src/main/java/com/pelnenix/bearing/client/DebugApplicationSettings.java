/*
 * Keeps boolean feature flags in a static in-memory map that is filled when the class loads,
 * together with a master override switch. Each flag in debugFeatureNames is read from a
 * preferences file that is specific to the app oid, and ApplicationSettings supplies the default.
 * Setters change only the in-memory state, and save() writes the switch and every listed flag back
 * to that file. isOverridable is true only when the switch is on and the name is listed.
 */
package com.pelnenix.bearing.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DebugApplicationSettings {

    /**
     * After static initialization this holds one entry per listed name; overrideFeatureFlag can
     * add other names, but save() never writes those.
     */
    private static HashMap<String,Boolean> debugFlags = new HashMap<>();
    /**
     * Public and mutable, but names added after class load get no seeded flag and are not
     * persisted unless save() runs after they are added.
     */
    public static List<String> debugFeatureNames = new ArrayList<>();
    private static Boolean overrideFlags;

    /**
     * Assigned in the static block, so loading this class needs ApplicationDelegate to return the
     * app oid and context.
     */
    public static final SharedPreferences SHARED_PREFERENCES;

    static {
        debugFeatureNames.add("updated_schedule_format");
        debugFeatureNames.add("custom_attendee_fields");
        debugFeatureNames.add("login_update");
        debugFeatureNames.add("game");
        debugFeatureNames.add("diagnostic_tool");
        debugFeatureNames.add("login_inactivity_timeout");
        debugFeatureNames.add("live_qa");
        debugFeatureNames.add("version_checker");
        debugFeatureNames.add("schedule_icons");
        debugFeatureNames.add("activity_feed_comments");
        debugFeatureNames.add("activity_feed_flagging");
        debugFeatureNames.add("session_rules");
        debugFeatureNames.add("sponsorship");
        debugFeatureNames.add("limited_content_client_apps");
        debugFeatureNames.add("travel_data");
        debugFeatureNames.add("session_capacity");
        debugFeatureNames.add("attendee_set_up");
        debugFeatureNames.add("appt_integ_accept_decline");
        debugFeatureNames.add("attendee_profile");
        debugFeatureNames.add("ext_appts_option");
        debugFeatureNames.add("dynamic_event_guide");
        debugFeatureNames.add("attendee_directory_privacy_client");
        debugFeatureNames.add("core_analytics_integration");
        debugFeatureNames.add("data_center_switch");

        // Must run after the name list is filled and before the loop below reads preferences.
        SHARED_PREFERENCES = getSharedPrefs();

        for (String featureName : debugFeatureNames) {
            // A stored value wins over the configured default; with no "game" key saved, the flag
            // takes ApplicationSettings.isConfiguredFeatureEnabled("game").
            debugFlags.put(featureName, SHARED_PREFERENCES.getBoolean(featureName, ApplicationSettings.isConfiguredFeatureEnabled(featureName)));
        }
        // The master switch is off unless a previous save() stored it as true.
        overrideFlags = SHARED_PREFERENCES.getBoolean("overrideFlags", false);
    }

    public static void setOverrideFlags(boolean isOverridable) {
        overrideFlags = isOverridable;
    }

    public static boolean getOverrideFlags() {
        return overrideFlags;
    }

    public static boolean isOverridable(String featureName) {
        // With the switch on, "game" gives true and an unlisted name gives false; with the switch
        // off, every name gives false.
        return overrideFlags && debugFeatureNames.contains(featureName);
    }

    public static void overrideFeatureFlag(String featureName, boolean value) {
        // Changes only memory; the value survives a restart only after save().
        debugFlags.put(featureName, value);
    }

    public static boolean isOverriddenFeatureEnabled(String featureName){
        Boolean isEnabled = debugFlags.get(featureName);
        // An unknown name returns false, not the configured default.
        return isEnabled != null ? isEnabled.booleanValue() : false;
    }

    private static SharedPreferences getSharedPrefs() {
        String oid = ApplicationDelegate.getAppOid();
        // Each app oid gets its own file. For example, oid "abc" uses
        // "pelnenix_app_preferences_abc".
        return ApplicationDelegate.getContext().getSharedPreferences(
                String.format("pelnenix_app_preferences_%s", oid), Context.MODE_PRIVATE);
    }

    public static void save() {
        SharedPreferences.Editor editor = SHARED_PREFERENCES.edit();
        editor.putBoolean("overrideFlags", overrideFlags);
        for (String featureName : debugFeatureNames) {
            // Writes the current in-memory value for each listed name, including flags never
            // changed since load.
            editor.putBoolean(featureName, isOverriddenFeatureEnabled(featureName));
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // no failure is reported here.
        editor.apply();
    }
}

package com.pelnenix.bearing.client;

import com.pelnenix.bearing.R;

import java.util.Arrays;

/**
 * Feature flags: the configured ones come from the enabled_features resource; a debug override wins
 * while DebugApplicationSettings allows it.
 */
public class ApplicationSettings {

    public static boolean isConfiguredFeatureEnabled(String featureName) {
        String[] enabled = ApplicationDelegate.getContext().getResources().getStringArray(R.array.enabled_features);
        return Arrays.asList(enabled).contains(featureName);
    }

    public static boolean isFeatureEnabled(String featureName) {
        if (DebugApplicationSettings.isOverridable(featureName)) {
            return DebugApplicationSettings.isOverriddenFeatureEnabled(featureName);
        }
        return isConfiguredFeatureEnabled(featureName);
    }
}

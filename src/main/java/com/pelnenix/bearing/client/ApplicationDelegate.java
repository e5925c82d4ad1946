/*
 * Keeps the application context in a static field during onCreate, then initializes analytics. The
 * static getters read app_oid and the is_tablet and is_custom_app flags from resources through
 * that field.
 */
package com.pelnenix.bearing.client;

import android.app.Application;
import android.content.Context;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.analytics.CCAnalyticsExtentions;

/**
 * The application: keeps the context for the static helpers and starts the analytics integration.
 */
public class ApplicationDelegate extends Application {

    /**
     * Set only in onCreate and null until then, so the static getters must not run before the
     * Application is created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        CCAnalyticsExtentions.initialize(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppOid() {
        return context.getString(R.string.app_oid);
    }

    public static boolean isTablet() {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isCustomApp() {
        return context.getResources().getBoolean(R.bool.is_custom_app);
    }
}

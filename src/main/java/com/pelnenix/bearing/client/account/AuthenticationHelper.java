package com.pelnenix.bearing.client.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnenix.bearing.analytics.CCAnalyticsExtentions;
import com.pelnenix.bearing.client.ApplicationSettings;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.model.User;

/**
 * Sign-in state. Signing in itself is not rebuilt: the login page of the selected data center is
 * opened, a plain stand-in for the sign-in service.
 */
public class AuthenticationHelper {

    static final long INACTIVITY_TIMEOUT_MS = 30 * 60 * 1000L;

    public static boolean isAuthenticated() {
        User user = User.getInstance();
        return user != null && !TextUtils.isEmpty(user.accessToken);
    }

    public static void logOut(Activity activity, Runnable callback) {
        User.signOut();
        CCAnalyticsExtentions.updateUser();
        CCAnalyticsExtentions.regenerateSessionId(activity);
        if (callback != null) {
            callback.run();
        }
    }

    public static void redirectToLoginPage(Activity activity, boolean isPlanner, boolean clearTask) {
        Uri loginPage = new CompassUriBuilder(CompassUriBuilder.UrlType.LOGIN_PAGE_URL).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, loginPage);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    /** Signs out a user who has been inactive longer than the timeout, when that feature is on. */
    public static void checkUserInactivity(Activity activity) {
        long now = System.currentTimeMillis();
        long lastActive = PreferencesHelper.getPreferences().getLong("last_active", now);
        if (ApplicationSettings.isFeatureEnabled("login_inactivity_timeout") && isAuthenticated()
                && now - lastActive > INACTIVITY_TIMEOUT_MS) {
            logOut(activity, null);
        }
        PreferencesHelper.getPreferences().edit().putLong("last_active", now).apply();
    }
}

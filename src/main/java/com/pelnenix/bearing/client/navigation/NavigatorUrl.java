package com.pelnenix.bearing.client.navigation;

import android.net.Uri;

import java.util.Hashtable;

/**
 * Helpers for the app's navigation URLs.
 */
public class NavigatorUrl {

    /**
     * Decoded query parameters of the URL; the first value wins for a repeated name. Null or
     * unparsable URLs give an empty table.
     */
    public static Hashtable<String, String> parseQueryParameters(final String url) {
        Hashtable<String, String> parameters = new Hashtable<>();
        if (url == null) {
            return parameters;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return parameters;
        }
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }
}

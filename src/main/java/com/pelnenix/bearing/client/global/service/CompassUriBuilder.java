/*
 * Wraps one Android Uri.Builder so callers can chain path segments, query parameters and the
 * signed-in user's access token onto either an empty URI or a fixed server endpoint. Each chained
 * method changes that builder and returns this; build and toString can be called repeatedly.
 */
package com.pelnenix.bearing.client.global.service;

import android.net.Uri;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.User;

/**
 * Builds URLs on the selected data center's server.
 */
public class CompassUriBuilder {

    public enum UrlType {
        DIRECTORY_SEARCH_URL("directory/events"),
        V3_USER_HIDE_ON_ATTENDEE_LIST_URL("v3/user/attendee-list-visibility"),
        LOGIN_PAGE_URL("login");

        final String path;

        UrlType(String path) {
            this.path = path;
        }
    }

    private final Uri.Builder builder;

    public CompassUriBuilder() {
        builder = new Uri.Builder();
    }

    public CompassUriBuilder(UrlType type) {
        // The endpoint path is joined to the server URL with no separator added, so the stored URL
        // must end with a slash for the path to become its own segment.
        builder = Uri.parse(PreferencesHelper.getServerUrl() + type.path).buildUpon();
    }

    public CompassUriBuilder appendPath(String segment) {
        builder.appendPath(segment);
        return this;
    }

    public CompassUriBuilder encodedPath(String path) {
        builder.encodedPath(path);
        return this;
    }

    public CompassUriBuilder appendQueryParameter(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public CompassUriBuilder appendAccessToken() {
        User user = User.getInstance();
        // When signed out, no token parameter is added, and the URL is still built.
        if (user != null) {
            builder.appendQueryParameter("access_token", user.accessToken);
        }
        return this;
    }

    public Uri build() {
        return builder.build();
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }
}

package com.pelnenix.bearing.client.navigation.access;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnenix.bearing.client.eventguide.detail.DetailActivity;

/**
 * Turns the app's nx:// navigation URLs into intents for the screens they name.
 */
public class IntentBuilder {

    /**
     * nx://detail?tableName=T&oid=O opens the detail screen of row O of table T of the selected
     * event; the URL travels as the intent's data. Other URLs give null.
     */
    public Intent buildBaseActivityIntentFromNxUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        if ("nx".equals(uri.getScheme()) && "detail".equals(uri.getHost())) {
            return new Intent(context, DetailActivity.class).setData(uri);
        }
        return null;
    }
}

/*
 * Sends a PUT that hides or shows the current user on an event's attendee list and reports the
 * progress through an optional callback. toggleShowOnAttendeeList builds a URL with a "hide" or
 * "unhide" path segment, the access token and, when the event is stored locally, its secret.
 * Before queueing the request, it cancels queued requests to either URL. A non-empty response is
 * parsed on a background thread, and success is reported only when its end response status matches
 * the OK status. An empty eventOid makes the call a no-op with no callbacks.
 */
package com.pelnenix.bearing.client.eventguide.attendees.presentation;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.SyncObject;
import com.pelnenix.bearing.net.httpclient.NetworkQueue;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class used to hide or show a given single attendee.
 *
 * <p>
 * The attendee is hidden or shown based on a boolean param.
 * </p>
 */
public class AttendeeVisibilityRequest {

    static final String TAG = AttendeeVisibilityRequest.class.getSimpleName();

    /**
     * custom enum to help define the visibility of the param.
     */
    private enum AttendeeVisibility {
        HIDE,
        UNHIDE;

        /**
         * @return true --> UNHIDE; false --> HIDE
         */
        public static AttendeeVisibility fromValue(final boolean showOnList) {
            // Maps true to UNHIDE and false to HIDE.
            return (showOnList) ? UNHIDE : HIDE;
        }

    }

    String eventOid;
    IAttendeeVisibilityCallback callback;

    public AttendeeVisibilityRequest(String anEventOid, IAttendeeVisibilityCallback aCallback) {
        eventOid = anEventOid;
        callback = aCallback;
    }

    public void toggleShowOnAttendeeList(boolean showOnAttendeeList) {
        // Returns before onRequestStart, so the callback hears nothing for an empty or null event
        // id.
        if (TextUtils.isEmpty(eventOid)) {
            return;
        }
        if (callback != null) {
            callback.onRequestStart();
        }
        String url = getAttendeeVisibilityUrl(showOnAttendeeList).toString();
        // Only the latest toggle stays queued. For example, tapping show and then hide quickly
        // cancels a still-pending show request before the hide request is added.
        cancelPendingToggleEvents();
        NetworkQueue.CCStringRequest stringRequest = new NetworkQueue.CCStringRequest(Request.Method.PUT, url, new Response
            .Listener<String>() {

            @Override
            public void onResponse(final String response) {
                // An empty body counts as a failure.
                if (TextUtils.isEmpty(response)) {
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                    return;
                }

                // Parsing runs on the thread pool. onPostExecute then delivers the result on the
                // main thread.
                new AsyncTask<String, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(final String... params) {
                        boolean success = false;
                        final String json = params[0];
                        JsonWrapper jsonWrapper = new JsonWrapper(json);
                        // A missing end-response key, a null end-response object or any status
                        // other than OK (ignoring case) all yield failure.
                        if (jsonWrapper.has(Constants.END_RESPONSE)) {
                            JsonWrapper endResponse = jsonWrapper.getJSONObject(Constants.END_RESPONSE);
                            if (endResponse != null) {
                                String status = endResponse.getString(Constants.STATUS);
                                if (StringUtils.equalsIgnoreCase(status, Constants.OK_STATUS)) {
                                    success = true;
                                }
                            }
                        }
                        return success;
                    }

                    @Override
                    protected void onPostExecute(final Boolean success) {
                        if (success) {
                            if (callback != null) {
                                callback.onRequestSucceeded();
                            }
                        } else {
                            if (callback != null) {
                                callback.onRequestFailed();
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }
        });
        NetworkQueue.getInstance().addToRequestQueue(stringRequest);
    }

    protected CompassUriBuilder getAttendeeVisibilityUrl(final boolean showOnAttendeeList) {
        CompassUriBuilder builder = new CompassUriBuilder(CompassUriBuilder.UrlType.V3_USER_HIDE_ON_ATTENDEE_LIST_URL);
        // The path segment is the enum name lowercased with Locale.US, so "HIDE" becomes "hide"
        // whatever the device locale. Locale.US avoids locale-specific rules such as Turkish
        // dotless i.
        builder.appendPath(StringUtils.lowerCase(AttendeeVisibility.fromValue(showOnAttendeeList).name(),
            Locale.US));
        builder.appendAccessToken();
        // The event is looked up locally by oid. event_secret is appended only when the event
        // exists and its secret is non-empty.
        Event event = SyncObject.findFirstByOid(Event.class, eventOid);
        if (event != null && !TextUtils.isEmpty(event.getEventSecret())) {
            builder.appendQueryParameter("event_secret", event.getEventSecret());
        }
        return builder;
    }

    /**
     * Cancels the toggle event if previous request are pending. Helpful when the user uses the control
     * multiple times.
     */
    private void cancelPendingToggleEvents() {
        // Both URLs are built exactly as toggleShowOnAttendeeList builds them, because the filter
        // below matches whole URL strings with equals.
        final String hideUrl = getAttendeeVisibilityUrl(false).toString();
        final String showUrl = getAttendeeVisibilityUrl(true).toString();

        RequestQueue queue = NetworkQueue.getInstance().getRequestQueue();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getUrl().equals(hideUrl) || request.getUrl().equals(showUrl);
            }
        });
    }

    /**
     * Simple interface that the caller can implement to get status updates when we finish the toggle
     * event.
     */
    public interface IAttendeeVisibilityCallback {

        public void onRequestStart();

        public void onRequestSucceeded();

        public void onRequestFailed();
    }

}

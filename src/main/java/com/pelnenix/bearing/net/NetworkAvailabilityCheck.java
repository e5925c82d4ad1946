/*
 * Answers two questions about the active network using the application context from
 * ApplicationDelegate. isNetworkAvailable reports whether the active network is available, and
 * isOnline reports whether it is connected. Both return false when there is no active network.
 */
package com.pelnenix.bearing.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnenix.bearing.client.ApplicationDelegate;

public class NetworkAvailabilityCheck {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationDelegate.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationDelegate.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Reports whether the device has a connected network, and passes a fixed no-connection title and
 * message to Config.showDialog.
 */
package com.sydevan.app.models;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    // Asks the connectivity service whether a network is connected
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives false; a connected network does not prove a given server can be
        // reached.
        return info != null && info.isConnected();
    }

    public static void showInternetDialog(Context context) {
        Config.showDialog("No Internet Connection", "Please check your internet connection and try again.", context);
    }
}

/*
 * Stand-in for Facebook Audience Network's AdError. Here a load fails when the device is offline
 * or the placement id is not in Facebook's digits_digits form, and fills otherwise.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public class AdError {

    private final String errorMessage;

    /**
     * Takes only a message and stores no error code, unlike the SDK's AdError, whose constructor
     * also takes an int code read back by getErrorCode().
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The error that a load for this placement gets now, or null when it fills.
     */
    static AdError forLoad(Context context, String placementId) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return new AdError("Network Error");
        }
        if (placementId == null || !placementId.matches("\\d+_\\d+")) {
            return new AdError("Invalid placement id: " + placementId);
        }
        return null;
    }

    /**
     * Paints a filled Facebook ad: one blue block with the network's name.
     */
    static void paint(TextView view, int heightDp) {
        view.setText("Facebook");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setGravity(Gravity.CENTER);
        if (heightDp > 0) {
            view.setHeight((int) (heightDp * view.getResources().getDisplayMetrics().density));
        }
    }
}

/*
 * Stand-in for Google Mobile Ads' AdRequest. Here a request fails when the device is offline
 * (error code 2) or the ad unit id is not in AdMob's ca-app-pub-digits/digits form (error code 1).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public class AdRequest {

    static final int NO_ERROR = -1;

    /**
     * The error code that this request for the ad unit gets now, or NO_ERROR when it fills.
     */
    int errorFor(Context context, String adUnitId) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 2;
        }
        // This stub never gives 0 (internal error) or 3 (no fill), which the real SDK can also
        // report.
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+") ? NO_ERROR : 1;
    }

    /**
     * Paints a filled Google ad: one green block with the network's name.
     */
    static void paint(TextView view, int heightDp) {
        view.setText("Google");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setGravity(Gravity.CENTER);
        if (heightDp > 0) {
            view.setHeight((int) (heightDp * view.getResources().getDisplayMetrics().density));
        }
    }

    public static class Builder {

        /**
         * Every device gets the same placeholder here, test device or not.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

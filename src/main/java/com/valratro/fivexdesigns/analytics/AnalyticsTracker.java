/*
 * Creates one static Google Analytics tracker on the first event, then sends that event and every
 * later one through it as a category, action and label hit.
 */
package com.valratro.fivexdesigns.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends the app's ad events to Google Analytics through one app-wide tracker.
 */
public class AnalyticsTracker {

    private static Tracker tracker;

    /**
     * Synchronized on the class, so two first calls at the same time cannot each build a tracker.
     */
    public static synchronized void trackEvent(Context context, String category, String action, String label) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker("YOUR_ANALYTICS_TRACKING_ID");
        }
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}

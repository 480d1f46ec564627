/*
 * Keeps all app state in one SharedPreferences file reached through getPrefs, so every screen sees
 * the same counters and settings. Counters are bumped by a read-then-apply increment and tested by
 * the can* methods. Those methods reread the frequency pref on each call, so a new frequency
 * applies at once. The date helpers build a Locale.US formatter per call; when parsing fails they
 * log the error and return the input or 0.
 */
package com.valratro.fivexdesigns.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Prefs, dates, ad counters and device checks. Every context reads and writes one prefs store.
 * Each counter is compared with a frequency pref: the interstitial and rotate counters are due
 * at each whole multiple of theirs, the direct counter once it reaches its own, until reset.
 */
public class DeviceUtils {

    private static final String PREFS_NAME = "app_prefs";

    /**
     * The application context makes every caller's context, activity or service, open the same
     * private file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /*PREFS*/
    public static int getPref(Context context, String key, int defaultValue) {
        // The default applies only to a missing key; a key stored with another type throws
        // ClassCastException.
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static boolean getPref(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setPref(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk later, so the next read already sees the
        // value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /*DATES*/
    public static String formatDate(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; this one uses the
        // device time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String convertDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException ex) {
            Logger.logException(ex);
            return date;
        }
    }

    /**
     * Whole days from one yyyy-MM-dd date to another; 0 when either can't be read.
     */
    public static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // UTC has no daylight shifts, so consecutive dates are exactly one day of milliseconds
            // apart.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // toDays truncates toward zero: the next day gives 1, the same day gives 0, and a to
            // before from gives a negative count.
            return (int) TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime());
        } catch (ParseException ex) {
            Logger.logException(ex);
            return 0;
        }
    }

    /*AD COUNTERS*/
    private static void incrementCounter(Context context, String key) {
        // A missing key counts as 0, so the first increment stores 1.
        getPrefs(context).edit().putInt(key, getPref(context, key, 0) + 1).apply();
    }

    public static void incrementAdCounter(Context context) {
        incrementCounter(context, "add_counter");
    }

    public static boolean canShowInterstitial(Context context) {
        // With the default 3, counters 0, 3 and 6 are due and 1, 2 and 4 are not; a frequency of 0
        // throws ArithmeticException.
        return getPref(context, "add_counter", 0) % getPref(context, "add_frequency", 3) == 0;
    }

    public static void incrementDirectCounter(Context context) {
        incrementCounter(context, "direct_counter");
    }

    public static boolean canShowDirect(Context context) {
        // Stays due from the frequency on: with 3, counters 3, 4 and 5 all pass until
        // resetDirectCounter stores 0.
        return getPref(context, "direct_counter", 0) >= getPref(context, "direct_frequency", 3);
    }

    public static void resetDirectCounter(Context context) {
        getPrefs(context).edit().putInt("direct_counter", 0).apply();
    }

    public static void incrementRotateCounter(Context context) {
        incrementCounter(context, "rotate_counter");
    }

    public static boolean canShowRotate(Context context) {
        return getPref(context, "rotate_counter", 0) % getPref(context, "rotate_frequency", 3) == 0;
    }

    /*DEVICE*/
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A dialog is built on the parent of an activity embedded in another one.
     */
    public static Context getDialogContext(Activity activity) {
        return activity.getParent() != null ? activity.getParent() : activity;
    }
}

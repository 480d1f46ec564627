/*
 * Base for the ad tests: each test writes prefs and network state first, then launches
 * MainActivity and drives the main looper. It then inspects the views, dialogs and logs that
 * result. Static preloaded interstitials are cleared before every test, and launch clears the log.
 */
package com.valratro.fivexdesigns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fivex.sunglasses.photo.editor.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Launches the launcher activity with prefs and network state as a device would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdHostTestBase {

    /**
     * Matches the digits_digits form that AdError.forLoad accepts, so Facebook loads with this id
     * fill.
     */
    static final String FACEBOOK_ID = "123_456";
    static final String GOOGLE_ID = "ca-app-pub-123/456";

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /* The preloaded ads are static, so one test's would reach the next. */
    @Before
    public void clearPreloadedAds() throws Exception {
        // These names must match AdHostActivity's fields; a rename makes getDeclaredField throw
        // and fails every test at setup.
        for (String name : new String[]{"preLoadedGoogleInterstitial", "preLoadedFacebookInterstitial"}) {
            Field field = AdHostActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    SharedPreferences prefs() {
        // Must name the same file as DeviceUtils.PREFS_NAME, or these prefs never reach the
        // activity.
        return app().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    void pref(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything other than Integer or Boolean is cast to String: a Long throws
            // ClassCastException, and null removes the key.
            editor.putString(key, (String) value);
        }
        // commit writes synchronously, so the value is stored before the next launch reads it.
        editor.commit();
    }

    MainActivity launch() {
        // Clearing the log here makes logged and tracked count only entries from this launch
        // onward.
        ShadowLog.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    void offline() {
        // With no active network, DeviceUtils.isNetworkAvailable is false and AdError.forLoad
        // answers Network Error, for the rest of the test.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    LinearLayout adLayout() {
        return activity.findViewById(R.id.adLayout);
    }

    FrameLayout nativeLayout() {
        return activity.findViewById(R.id.fl_adplaceholder);
    }

    /* How often AdHostActivity logged a message that starts so. */
    int logged(String message) {
        int count = 0;
        // Matching is by prefix, so a short message also counts every longer message that starts
        // with it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocalBaseActivity")) {
            count += item.msg.startsWith(message) ? 1 : 0;
        }
        return count;
    }

    /* How often an analytics event with this label was sent. */
    int tracked(String label) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            // A substring test, so a label that begins another label counts both.
            count += item.msg.contains("label=" + label) ? 1 : 0;
        }
        return count;
    }

    Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /* The network name on the interstitial that shows now, or null. */
    String shownAd() {
        Dialog dialog = showingDialog();
        // Any dialog whose first content child is not a TextView gives null.
        if (dialog == null || !(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView)) {
            return null;
        }
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    void closeAd() {
        // Throws NullPointerException when no dialog is showing, so call it only after one is
        // shown.
        showingDialog().dismiss();
        // Idling runs what the dismissal posts, such as starting the pending activity, before the
        // test checks it.
        idle();
    }
}

/*
 * Checks processAd and processDefaultAd. When the add or direct counter is due, a ProgressDialog
 * shows while an interstitial loads, and then the dialog of the network that filled replaces it.
 * previous_load_add_data makes Facebook and Google take turns, and add_data picks the fallbacks. A
 * rewarded StartApp path runs once per day, keyed by last_user_update_data.
 */
package com.valratro.fivexdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class InterstitialAdTest extends AdHostTestBase {

    @Test
    public void processAdShowsAnInterstitialWhenTheCounterIsDue() {
        pref("facebook_interstitial_id", FACEBOOK_ID);
        launch();
        activity.processAd();
        activity.processAd();
        // add_counter values 1 and 2 are not multiples of 3, so nothing shows; the third call
        // reaches 3 and is due.
        idle();
        assertNull(showingDialog());
        activity.processAd();
        assertTrue(showingDialog() instanceof ProgressDialog);
        idle();
        assertEquals("Facebook", shownAd());
        // After a Facebook show this flag is false; after a Google show it is true.
        assertFalse(prefs().getBoolean("previous_load_add_data", true));
    }

    @Test
    public void networksAlternateWhenBothIdsAreSet() {
        pref("facebook_interstitial_id", FACEBOOK_ID);
        pref("google_interstitial_id", GOOGLE_ID);
        pref("add_frequency", 1);
        launch();
        activity.processAd();
        idle();
        assertEquals("Facebook", shownAd());
        closeAd();
        activity.processAd();
        idle();
        assertEquals("Google", shownAd());
        assertTrue(prefs().getBoolean("previous_load_add_data", false));
        closeAd();
        activity.processAd();
        idle();
        assertEquals("Facebook", shownAd());
    }

    @Test
    public void failedInterstitialFallsBackDownToStartApp() {
        pref("add_frequency", 1);
        pref("add_data", 1);
        pref("google_interstitial_id", GOOGLE_ID);
        launch();
        activity.processAd();
        idle();
        // The Facebook interstitial id is left at its default, so Facebook fails first and Google
        // fills.
        assertEquals(1, logged("loadFacebookInterstitialAd:onError"));
        assertEquals("Google", shownAd());
        closeAd();

        pref("add_data", 2);
        pref("previous_load_add_data", true);
        activity.processAd();
        idle();
        // No relaunch happened, so log counts add up: this is the second Facebook failure, and
        // StartApp fills, not Google.
        assertEquals(2, logged("loadFacebookInterstitialAd:onError"));
        assertEquals("StartApp", shownAd());
    }

    @Test
    public void rewardedFallbackRunsAtMostOnceADay() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String today = format.format(System.currentTimeMillis());
        // 86,400,000 ms is one day, so the stored date is yesterday and the rewarded path is
        // allowed today.
        pref("last_user_update_data", format.format(System.currentTimeMillis() - 86400000L));
        pref("add_frequency", 1);
        pref("add_data", 5);
        launch();
        // Stops once the date turns to today; 40 is only a bound, after which the next assertion
        // fails.
        for (int i = 0; i < 40 && !today.equals(prefs().getString("last_user_update_data", "")); i++) {
            activity.processAd();
            idle();
            assertEquals("StartApp", shownAd());
            closeAd();
        }
        assertEquals(today, prefs().getString("last_user_update_data", ""));
        assertEquals(1, tracked("Rewarded Add Displayed"));
        assertEquals(1, tracked("Rewarded Add Clicked"));
        for (int i = 0; i < 10; i++) {
            activity.processAd();
            idle();
            closeAd();
        }
        // Ten more due calls on the same day track no second rewarded display.
        assertEquals(1, tracked("Rewarded Add Displayed"));
    }

    @Test
    public void defaultAdUsesTheDirectCounterAndResetsIt() {
        pref("facebook_interstitial_id", FACEBOOK_ID);
        launch();
        activity.processDefaultAd();
        activity.processDefaultAd();
        idle();
        assertNull(showingDialog());
        activity.processDefaultAd();
        idle();
        assertEquals("Facebook", shownAd());
        // processDefaultAd counts on direct_counter against its default frequency 3, resets it on
        // show and leaves add_counter alone.
        assertEquals(0, prefs().getInt("direct_counter", -1));
        assertEquals(0, prefs().getInt("add_counter", 0));
    }

    @Test
    public void directPositionDirectAddAndNetworkPickTheCounter() {
        pref("direct_position", 0);
        launch();
        activity.processDefaultAd();
        pref("direct_add", true);
        pref("direct_position", 2);
        activity.processDefaultAd();
        pref("direct_add", false);
        offline();
        activity.processDefaultAd();
        assertEquals(1, prefs().getInt("add_counter", 0));
        // Of the three calls, one lands on add_counter and none stays on direct_counter.
        assertEquals(0, prefs().getInt("direct_counter", 0));
    }
}

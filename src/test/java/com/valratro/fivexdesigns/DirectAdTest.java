/*
 * Checks the direct-ad path. preloadDirectInterstitial fills a static preloaded interstitial, and
 * startActivityWithAd shows it before starting the intent when the direct counter is due.
 * checkBackPressInterstitial shows it on back.
 */
package com.valratro.fivexdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class DirectAdTest extends AdHostTestBase {

    private final Intent next = new Intent("next");

    private int startedRequestCode() {
        // Pops the next started-for-result intent, so each call sees a new one; with none left,
        // reading requestCode throws NullPointerException.
        return shadowOf(activity).getNextStartedActivityForResult().requestCode;
    }

    @Test
    public void startActivityWithAdLaunchesWhenThePreloadedAdCloses() {
        pref("direct_add", true);
        pref("direct_frequency", 1);
        pref("facebook_interstitial_id", FACEBOOK_ID);
        launch();
        activity.preloadDirectInterstitial();
        idle();
        // direct_frequency 1 makes this first call due, so the preloaded Facebook ad shows and the
        // intent waits for it to close.
        activity.startActivityWithAd(activity, next, 7);
        assertEquals("Facebook", shownAd());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        closeAd();
        assertEquals(7, startedRequestCode());
        assertEquals(0, prefs().getInt("direct_counter", -1));
        assertEquals(2, logged("interstitialFacebookPreLoadAd new load"));
    }

    @Test
    public void startActivityWithAdLaunchesAtOnceWhenNoAdIsDue() {
        launch();
        activity.startActivityWithAd(activity, next, 1);
        assertEquals(1, startedRequestCode());
        activity.startActivityWithAd(activity, null, 2);
        // With direct_add off, the launch and the null-intent call leave the counter at 1.
        assertEquals(1, prefs().getInt("direct_counter", 0));

        pref("direct_add", true);
        activity.startActivityWithAd(activity, next, 3);
        assertEquals(3, startedRequestCode());
        // With direct_add on, the counter reaches 2 against the default frequency 3; it is not yet
        // due, so the start is immediate.
        assertEquals(2, prefs().getInt("direct_counter", 0));

        offline();
        activity.startActivityWithAd(activity, next, 4);
        assertEquals(4, startedRequestCode());
        // Offline, the call launches at once and the counter does not move.
        assertEquals(2, prefs().getInt("direct_counter", 0));
    }

    @Test
    public void dueAdWithoutAPreloadCountsTwiceLaunchesAndPreloads() {
        pref("direct_add", true);
        pref("direct_counter", 4);
        pref("facebook_interstitial_id", FACEBOOK_ID);
        launch();
        activity.startActivityWithAd(activity, next, 5);
        assertEquals(5, startedRequestCode());
        // Counter 4 already passes the default frequency 3, but with nothing preloaded the intent
        // starts at once and the counter is bumped twice, from 4 to 6.
        assertEquals(6, prefs().getInt("direct_counter", 0));
        idle();
        assertEquals(1, logged("interstitialFacebookPreLoadAd:new onAdLoaded"));
    }

    @Test
    public void preloadRunsOnlyWithDirectAdsOnAndFallsBackToGoogle() throws Exception {
        pref("facebook_interstitial_id", FACEBOOK_ID);
        launch();
        activity.preloadDirectInterstitial();
        idle();
        assertEquals(0, logged("interstitialFacebookPreLoadAd"));

        pref("direct_add", true);
        activity.preloadDirectInterstitial();
        idle();
        assertEquals(1, logged("interstitialFacebookPreLoadAd:new onAdLoaded"));

        pref("facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID");
        pref("google_interstitial_id", GOOGLE_ID);
        launch();
        // The earlier Facebook preload sits in a static field that outlives the relaunch, so it is
        // cleared first.
        clearPreloadedAds();
        activity.preloadDirectInterstitial();
        idle();
        // This id fails the digits_digits check, so Facebook errors once and the preload falls
        // back to Google.
        assertEquals(1, logged("interstitialFacebookPreLoadAd:onError"));
        assertEquals(1, logged("interstitialGooglePreLoadAd: New onAdLoaded"));
    }

    @Test
    public void backPressShowsThePreloadedAd() {
        pref("direct_add", true);
        pref("add_data", 1);
        pref("google_interstitial_id", GOOGLE_ID);
        launch();
        activity.checkBackPressInterstitial();
        assertNull(showingDialog());
        activity.preloadDirectInterstitial();
        idle();
        activity.checkBackPressInterstitial();
        assertEquals("Google", shownAd());
    }
}

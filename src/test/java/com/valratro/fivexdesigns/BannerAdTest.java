/*
 * Checks loadBannerByConfig and tryShowRotatingBanner: which network fills adLayout for each
 * add_data value, and one retry of a failed network before the next. It also checks that the
 * layout hides when every network fails. Prefs persist across the launches in one test, so each
 * block inherits the ids set before it.
 */
package com.valratro.fivexdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;

public class BannerAdTest extends AdHostTestBase {

    @Test
    public void bannerByConfigShowsTheFirstNetworkThatFills() {
        pref("facebook_banner_id", FACEBOOK_ID);
        launch();
        assertTrue(adLayout().getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals("Facebook", ((TextView) adLayout().getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, adLayout().getVisibility());
    }

    @Test
    public void eachModeHasItsOwnNetworkOrder() {
        pref("facebook_banner_id", FACEBOOK_ID);
        pref("google_banner_id", GOOGLE_ID);
        pref("add_data", 1);
        launch();
        assertTrue(adLayout().getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // From here on the Facebook id is empty; with add_data 3 and with 5, neither Facebook nor
        // Google is tried and StartApp's Banner fills.
        pref("facebook_banner_id", "");
        pref("add_data", 3);
        launch();
        assertEquals(0, logged("adFacebookListener") + logged("adGoogleListener"));
        assertTrue(adLayout().getChildAt(0) instanceof Banner);

        pref("add_data", 5);
        launch();
        assertEquals(0, logged("adFacebookListener") + logged("adGoogleListener"));
        assertTrue(adLayout().getChildAt(0) instanceof Banner);

        pref("add_data", 2);
        launch();
        assertEquals(0, logged("adFacebookListener"));
        assertTrue(adLayout().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void failedNetworkIsRetriedOnceThenSwitched() {
        pref("google_banner_id", GOOGLE_ID);
        launch();
        // The Facebook banner id is left at its default, which fails twice, one try plus one
        // retry, before Google fills.
        assertEquals(2, logged("adFacebookListener:onError"));
        assertTrue(adLayout().getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        pref("add_data", 1);
        // This id is expected to fail with Google, so with add_data 1 Google errors twice and
        // Facebook takes over.
        pref("google_banner_id", "YOUR_ADMOB_BANNER_ID");
        pref("facebook_banner_id", FACEBOOK_ID);
        launch();
        assertEquals(2, logged("adGoogleListener:onAdFailedToLoad"));
        assertTrue(adLayout().getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void containerIsHiddenWhenEveryNetworkFails() {
        offline();
        launch();
        assertEquals(0, adLayout().getChildCount());
        // Offline, every network fails, StartApp included, and the empty container is set GONE.
        assertEquals(View.GONE, adLayout().getVisibility());
    }

    @Test
    public void rotatingBannerHidesForThreeSecondsWhenDue() {
        pref("rotate_data", true);
        launch();
        // rotate_counter goes 1, 2, 3 over three calls, and only the third hides the banner, so
        // the counter is bumped before the check against the default frequency 3.
        activity.tryShowRotatingBanner();
        activity.tryShowRotatingBanner();
        idle();
        assertEquals(View.VISIBLE, adLayout().getVisibility());
        activity.tryShowRotatingBanner();
        idle();
        assertEquals(View.GONE, adLayout().getVisibility());
        idleFor(3);
        assertEquals(View.VISIBLE, adLayout().getVisibility());
    }

    @Test
    public void rotationNeedsALoadedBannerAndRotateData() {
        pref("rotate_frequency", 1);
        launch();
        // rotate_data is off, so even with frequency 1 the banner stays visible.
        activity.tryShowRotatingBanner();
        idle();
        assertEquals(View.VISIBLE, adLayout().getVisibility());

        offline();
        pref("rotate_data", true);
        launch();
        activity.tryShowRotatingBanner();
        // The second launch is offline, so adLayout holds no banner; the counter is still asserted
        // at 1 over the two calls.
        assertEquals(1, prefs().getInt("rotate_counter", 0));
    }
}

/*
 * Destroys the activity while the rotation has the banner hidden and an interstitial is still
 * loading. It then checks that neither of them finishes afterwards.
 */
package com.valratro.fivexdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.Test;

public class LifecycleTest extends AdHostTestBase {

    @Test
    public void destroyStopsTheRotationAndDismissesTheProgressDialog() {
        pref("rotate_data", true);
        pref("rotate_frequency", 1);
        pref("add_frequency", 1);
        pref("facebook_interstitial_id", FACEBOOK_ID);
        launch();
        activity.tryShowRotatingBanner();
        idle();
        // rotate_frequency 1 makes the first call due, so the banner hides at once.
        assertEquals(View.GONE, adLayout().getVisibility());
        activity.processAd();
        Dialog progress = showingDialog();
        assertTrue(progress instanceof ProgressDialog);
        controller.destroy();
        assertEquals(0, logged("loadFacebookInterstitialAd:onAdLoaded"));
        assertFalse(progress.isShowing());
        assertEquals(0, adLayout().getChildCount());
        // Past the three-second re-show delay, the layout stays GONE.
        idleFor(3);
        assertEquals(View.GONE, adLayout().getVisibility());
    }
}

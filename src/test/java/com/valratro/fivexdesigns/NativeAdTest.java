/*
 * Checks loadNativeAdByConfig: which network fills fl_adplaceholder for each add_data value, and a
 * single fallback to the other network. It also checks that the container is empty and GONE when
 * both networks fail.
 */
package com.valratro.fivexdesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAdScrollView;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;

public class NativeAdTest extends AdHostTestBase {

    @Test
    public void nativeAdByConfigShowsFacebookScrollView() {
        pref("facebook_native_id", FACEBOOK_ID);
        launch();
        assertEquals(1, nativeLayout().getChildCount());
        assertTrue(nativeLayout().getChildAt(0) instanceof NativeAdScrollView);
        assertEquals("Facebook", ((TextView) nativeLayout().getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, nativeLayout().getVisibility());
    }

    @Test
    public void failedNativeAdFallsBackToTheOtherNetworkOnce() {
        pref("google_native_id", GOOGLE_ID);
        launch();
        // The Facebook native id is left at its default and fails, so Google's NativeExpressAdView
        // fills.
        assertTrue(nativeLayout().getChildAt(0) instanceof NativeExpressAdView);

        pref("add_data", 4);
        pref("google_native_id", "YOUR_ADMOB_NATIVE_ID");
        pref("facebook_native_id", FACEBOOK_ID);
        launch();
        // With add_data 4, a failing Google id and a valid Facebook one, Facebook fills.
        assertTrue(nativeLayout().getChildAt(0) instanceof NativeAdScrollView);

        pref("add_data", 3);
        pref("facebook_native_id", "YOUR_FACEBOOK_NATIVE_ID");
        launch();
        assertEquals(1, logged("LoadFacebookNativeAd : onAdError"));
        // Each network is tried once only, unlike banners, which retry a failed network once.
        assertEquals(1, logged("LoadGoogleNativeAd : onAdFailedToLoad"));
        assertEquals(0, nativeLayout().getChildCount());
        assertEquals(View.GONE, nativeLayout().getVisibility());
    }

    @Test
    public void otherModesAndEmptyIdsShowNoNativeAd() {
        pref("facebook_native_id", FACEBOOK_ID);
        pref("google_native_id", GOOGLE_ID);
        pref("add_data", 5);
        launch();
        assertEquals(0, nativeLayout().getChildCount());

        pref("add_data", 1);
        pref("google_native_id", "");
        launch();
        // With add_data 1 and an empty Google id, neither network is tried, though the Facebook id
        // is still set.
        assertEquals(0, logged("LoadGoogleNativeAd") + logged("LoadFacebookNativeAd"));
        assertEquals(0, nativeLayout().getChildCount());
    }
}

/*
 * Launcher screen with no ad logic of its own; it only runs the inherited AdHostActivity steps in
 * order.
 */
package com.valratro.fivexdesigns;

import android.os.Bundle;

import com.fivex.sunglasses.photo.editor.R;

/**
 * Launcher screen: shows the banner and the native ad that AdHostActivity picks by config.
 */
public class MainActivity extends AdHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the loads, which fill the adLayout and fl_adplaceholder views found in this
        // activity.
        setContentView(R.layout.activity_main);
        loadBannerByConfig();
        loadNativeAdByConfig();
    }
}

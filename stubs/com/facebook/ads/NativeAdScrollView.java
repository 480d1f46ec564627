/* Stand-in for Facebook Audience Network's NativeAdScrollView: over a loaded manager, a blue block named Facebook. */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class NativeAdScrollView extends TextView {

    public NativeAdScrollView(Context context, NativeAdsManager nativeAdsManager, NativeAdView.Type type) {
        super(context);
        if (nativeAdsManager.loaded) {
            AdError.paint(this, type.height);
        }
    }
}

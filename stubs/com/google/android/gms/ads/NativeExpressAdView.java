/* Stand-in for Google Mobile Ads' NativeExpressAdView: it loads and shows as the banner view does. */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}

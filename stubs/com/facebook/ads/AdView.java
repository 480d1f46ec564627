/*
 * Stand-in for Facebook Audience Network's banner view. A load answers later on the main looper;
 * a filled banner is a blue block named Facebook at the height asked, and a tap on it is a click.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                AdError adError = AdError.forLoad(getContext(), placementId);
                if (adError != null) {
                    adListener.onError(AdView.this, adError);
                } else {
                    AdError.paint(AdView.this, adSize.height);
                    adListener.onAdLoaded(AdView.this);
                    // The stub reports the impression as soon as the banner loads, while the real
                    // Audience Network AdView logs it only once the banner counts as seen on
                    // screen.
                    adListener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

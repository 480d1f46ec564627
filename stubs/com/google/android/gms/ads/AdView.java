/*
 * Stand-in for Google Mobile Ads' banner view. A load answers later on the main looper; a filled
 * banner is a green block named Google at the height asked, and a tap on it is a click that opens.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, this stub never loads or paints the banner; the real
                // AdView loads whether or not a listener is set.
                if (destroyed || adListener == null) {
                    return;
                }
                int errorCode = adRequest.errorFor(getContext(), adUnitId);
                if (errorCode != AdRequest.NO_ERROR) {
                    adListener.onAdFailedToLoad(errorCode);
                } else {
                    AdRequest.paint(AdView.this, adSize.height);
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }

    /**
     * This stand-in has no refresh to stop or restart.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}

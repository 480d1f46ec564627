/*
 * Stand-in for Facebook Audience Network's InterstitialAd. A load answers later on the main
 * looper; show opens the loaded ad as a full-screen dialog, a blue block named Facebook, and uses
 * it up. A tap on it is a click, and closing it dismisses the ad.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean adLoaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, this stub never loads, so isAdLoaded stays false; the real
                // InterstitialAd loads whether or not a listener is set.
                if (destroyed || adListener == null) {
                    return;
                }
                AdError adError = AdError.forLoad(context, placementId);
                if (adError != null) {
                    adListener.onError(InterstitialAd.this, adError);
                } else {
                    adLoaded = true;
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void show() {
        if (!adLoaded) {
            return;
        }
        adLoaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView adView = new TextView(context);
        AdError.paint(adView, 0);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onAdClicked(InterstitialAd.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        dialog.setContentView(adView);
        dialog.show();
        adListener.onInterstitialDisplayed(InterstitialAd.this);
        adListener.onLoggingImpression(InterstitialAd.this);
    }

    public void destroy() {
        destroyed = true;
        adLoaded = false;
    }
}

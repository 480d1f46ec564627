/*
 * Stand-in for Google Mobile Ads' InterstitialAd. A load answers later on the main looper; show
 * opens the loaded ad as a full-screen dialog, a green block named Google, and uses it up. A tap
 * on it is a click, and closing it closes the ad.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest adRequest) {
        // The real InterstitialAd throws IllegalStateException when loadAd runs before an ad unit
        // id is set; this stub loads anyway and fails with code 1, or 2 offline.
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                int errorCode = adRequest.errorFor(context, adUnitId);
                loaded = errorCode == AdRequest.NO_ERROR;
                if (adListener == null) {
                    return;
                }
                if (!loaded) {
                    adListener.onAdFailedToLoad(errorCode);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView adView = new TextView(context);
        AdRequest.paint(adView, 0);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onAdClicked();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adListener.onAdClosed();
            }
        });
        dialog.setContentView(adView);
        dialog.show();
        adListener.onAdOpened();
        adListener.onAdImpression();
    }
}

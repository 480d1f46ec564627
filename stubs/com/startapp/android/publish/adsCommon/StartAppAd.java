/*
 * Stand-in for StartApp's full-screen ad. A load answers later on the main looper and fails only
 * offline. showAd opens the ready ad as a full-screen dialog, an orange block named StartApp, and
 * uses it up; a tap on it is a click, and closing it hides the ad, which completes a rewarded
 * video. onBackPressed loads and shows an exit ad the same way.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    private final Context context;
    private VideoListener videoListener;
    private AdMode readyMode;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(final AdMode adMode, final AdEventListener adEventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    adEventListener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    readyMode = adMode;
                    adEventListener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return readyMode != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(final AdDisplayListener adDisplayListener) {
        if (readyMode == null) {
            if (adDisplayListener != null) {
                adDisplayListener.adNotDisplayed(this);
            }
            return;
        }
        final AdMode shownMode = readyMode;
        readyMode = null;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView adView = new TextView(context);
        adView.setText("StartApp");
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(0xFFBF360C);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adDisplayListener != null) {
                    adDisplayListener.adClicked(StartAppAd.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adDisplayListener != null) {
                    adDisplayListener.adHidden(StartAppAd.this);
                }
                // The real ad reports onVideoCompleted when the video plays to its end; this stub
                // reports it whenever the dialog closes, even if the user closes it at once.
                if (shownMode == AdMode.REWARDED_VIDEO && videoListener != null) {
                    videoListener.onVideoCompleted();
                }
            }
        });
        dialog.setContentView(adView);
        dialog.show();
        if (adDisplayListener != null) {
            adDisplayListener.adDisplayed(this);
        }
    }

    public void onBackPressed() {
        loadAd(AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    /*
     * Nothing of this stand-in needs pausing, resuming or keeping across a restart: an ad that
     * is loaded stays ready, and a new instance loads again.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}

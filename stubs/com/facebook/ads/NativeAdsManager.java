/*
 * Stand-in for Facebook Audience Network's NativeAdsManager. A load answers later on the main
 * looper, once however often it is asked while it is pending.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    private final Context context;
    private final String placementId;
    private Listener listener;
    private boolean loading;
    boolean loaded;

    /**
     * This stub ignores numAdsRequested and the media cache flag; the real NativeAdsManager asks
     * for up to that many ads and caches media by the flag.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    public void loadAds(NativeAd.MediaCacheFlag mediaCacheFlag) {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                AdError adError = AdError.forLoad(context, placementId);
                loaded = adError == null;
                if (listener == null) {
                    return;
                }
                if (adError != null) {
                    listener.onAdError(adError);
                } else {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}

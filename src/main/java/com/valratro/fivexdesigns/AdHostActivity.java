/*
 * Supplies banner, native and interstitial advertising, plus storage-permission helpers, to the
 * activities that extend it. The network is chosen among the Facebook, Google Mobile Ads and
 * StartApp SDKs from values read through DeviceUtils.getPref, chiefly "add_data" (checked against
 * 1 to 4) and the per-network unit ids. Each load method builds a view or ad object and attaches a
 * listener, and the listener's failure callback hands over to another network, with StartApp at
 * the end of the chain. Instance fields hold the current views and flags, while static fields hold
 * preloaded interstitials shared by every instance together with the activity that created them.
 * The lifecycle overrides pause, resume, save and tear down these objects so their callbacks stop
 * reaching an activity that is gone.
 */
package com.valratro.fivexdesigns;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.fivex.sunglasses.photo.editor.R;
import com.valratro.fivexdesigns.analytics.AnalyticsTracker;
import com.valratro.fivexdesigns.permission.PermissionHelper;
import com.valratro.fivexdesigns.common.AppHelper;
import com.valratro.fivexdesigns.common.DeviceUtils;
import com.valratro.fivexdesigns.common.Logger;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Date;

/**
 * Subclasses call loadBannerByConfig and loadNativeAdByConfig once their layout is in place,
 * because the loaders find R.id.adLayout and R.id.fl_adplaceholder with findViewById. The
 * interstitial entry points are processAd, processDefaultAd, startActivityWithAd,
 * preloadDirectInterstitial and checkBackPressInterstitial. Every public entry point logs its
 * exceptions instead of throwing them.
 */
public class AdHostActivity extends AppCompatActivity {

    /*BANNER AND NATIVE ADS*/
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * The current Facebook banner. Each Facebook banner load replaces it; its own error callback
     * and onDestroy destroy it and set it back to null.
     */
    private AdView facebookBannerView;
    /**
     * The current Google banner. onResume and onPause forward to it whenever it is non-null, and
     * its failure callback destroys and clears it before any fallback runs.
     */
    private com.google.android.gms.ads.AdView googleBannerView;
    /**
     * The Google native express view. loadGoogleNativeAd destroys the previous one before building
     * a new one, and onResume and onPause forward to it only while nativeAdLoaded is true.
     */
    private NativeExpressAdView googleNativeAdView;
    /**
     * Banner host looked up from R.id.adLayout. It stays null if the layout has no such id, and
     * every banner path checks for null, so a missing slot means no banner is attached.
     */
    private LinearLayout adContainer;
    /**
     * Native host looked up from R.id.fl_adplaceholder. The native callbacks use it inside try
     * blocks, so a missing placeholder ends in a logged exception rather than a crash.
     */
    private FrameLayout nativeAdContainer;
    /**
     * Facebook's scrolling native view. It is kept so that a later onAdsLoaded can remove the old
     * view before adding a new one, instead of stacking views in the placeholder.
     */
    private NativeAdScrollView nativeAdScrollView;
    /**
     * Facebook native ads manager. onDestroy clears its listener so a late response does not touch
     * this activity's views.
     */
    private NativeAdsManager nativeAdsManager;
    /**
     * Tag passed with every log line written by this class.
     */
    private String logTag = "LocalBaseActivity";
    /**
     * Created on the thread that constructs the activity, normally the main thread.
     * bannerRotationTask therefore runs on that thread, where it may change view visibility.
     */
    public Handler handler = new Handler();
    /*PERMISSION HELPER*/
    public PermissionHelper permissionHelper = new PermissionHelper();
    /* Interstitial*/
    private InterstitialAd facebookInterstitialAd;
    /**
     * Built lazily by showProgressDialog and set back to null after a dismissal. Each show that
     * follows a dismissal builds a new dialog, so the current "set_cancelable" value is read
     * again.
     */
    private ProgressDialog progressDialog;
    /*PRELOADED INTERSTITIAL */
    private static com.google.android.gms.ads.InterstitialAd preLoadedGoogleInterstitial;
    /**
     * Static so that a preloaded interstitial outlives the activity that made it. Whichever
     * instance next calls startActivityWithAd or checkBackPressInterstitial can then show it.
     */
    private static InterstitialAd preLoadedFacebookInterstitial;
    /**
     * Records the activity that created the current preloaded ads. Only that activity's onDestroy
     * destroys and clears them; destroying any other instance leaves the shared ads in place.
     */
    private static AdHostActivity preLoadedAdHost;
    /**
     * Interstitial created by loadGoogleInterstitial. It is shown directly when it already holds
     * an ad and replaced otherwise, and onDestroy clears its listener.
     */
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;

    /**
     * Returns this activity typed as a FragmentActivity. The anonymous listeners use it as their
     * context, because inside them a bare this would mean the listener.
     */
    public FragmentActivity getHostActivity() {
        return AdHostActivity.this;
    }

    /**
     * Facebook banner callbacks. Through the bannerRetried flag, onError shares one fallback chain
     * with googleBannerListener, and onAdLoaded sets the flag that rotation depends on.
     */
    private AdListener facebookBannerListener = new AdListener() {
        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.log(logTag, "adFacebookListener:onLoggingImpression");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            /*Banner Ad Failed To Load With Error*/
            try {
                Logger.log(logTag, "adFacebookListener:onError" + adError.getErrorMessage());
                // Cleared first so tryShowRotatingBanner cannot start rotating a slot that is
                // about to be emptied.
                bannerAdLoaded = false;
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Banner Failed To ReceiveAd");
                // The failed view is destroyed and cleared so that the retry or the fallback
                // starts from a fresh view.
                if (facebookBannerView != null) {
                    facebookBannerView.destroy();
                    facebookBannerView = null;
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    // Hiding the empty container frees its space until the next loader makes it
                    // visible again.
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                // The first failure retries the same network once. Example with add_data 2:
                // Facebook fails, bannerRetried becomes true and Facebook loads again. It fails
                // again, so Google is tried. Google's listener finds bannerRetried already true,
                // and 2 is neither 1 nor 4, so it loads StartApp and the chain ends.
                if (!bannerRetried) {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Banner Add Retry");
                    bannerRetried = true;
                    loadFacebookBanner(true);

                } else {
                    // After the retry, only modes 2 and 3 move on to Google, and only when the
                    // Google banner id is non-empty. Every other case goes straight to the
                    // StartApp banner.
                    if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2)) == 2 || (DeviceUtils.getPref(getHostActivity(), "add_data", 2)) == 3) {
                        if (DeviceUtils.getPref(getHostActivity(), "google_banner_id", "YOUR_ADMOB_BANNER_ID").length() != 0) {
                            // Keeping the flag true makes a Google failure skip its own
                            // same-network retry and go to its fallback branch.
                            bannerRetried = true;
                            loadGoogleBanner(true);
                        } else {
                            loadStartAppBanner();
                        }
                    } else {
                        loadStartAppBanner();
                    }
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }

        }

        @Override
        public void onAdLoaded(Ad ad) {
            /*Banner Ad Loaded Successfully*/
            try {
                Logger.log(logTag, "adFacebookListener:onAdLoaded");
                // tryShowRotatingBanner reads this flag, so rotation only starts once some network
                // has filled the banner.
                bannerAdLoaded = true;
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Banner Add Displayed");
            } catch (Exception ex) {
                Logger.logException(ex);
            }

        }

        @Override
        public void onAdClicked(Ad ad) {
            /*Banner Ad Clicked Successfully*/
            try {
                Logger.log(logTag, "adFacebookListener:onAdClicked");
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Banner Add Clicked");
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    };
    /*TRACK WHETHER BANNER RETRY CALL*/
    private boolean bannerRetried = false;
    /**
     * Google banner callbacks, mirroring facebookBannerListener with the two networks swapped.
     * Both listeners share the single bannerRetried flag, and nothing in this class resets it.
     * Each activity instance therefore gets one same-network retry in total, whichever network
     * uses it first.
     */
    private com.google.android.gms.ads.AdListener googleBannerListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            /*Banner Add Failed To Load With Error*/
            try {
                Logger.log(logTag, "adGoogleListener:onAdFailedToLoad" + errorCode);
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Banner Failed To ReceiveAd");
                bannerAdLoaded = false;
                // The failed view is destroyed and cleared before the container is emptied, so the
                // retry can build a new AdView.
                if (googleBannerView != null) {
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                // Example with add_data 1: Google fails and retries with the fixed BANNER size. A
                // second failure moves to Facebook, because mode 1 is in the 1-or-4 check. If
                // Facebook then fails, it finds bannerRetried set and mode 1 outside 2 and 3, so
                // it loads the StartApp banner.
                if (!bannerRetried) {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Banner Add Retry");
                    bannerRetried = true;
                    loadGoogleBanner(true);
                } else {
                    // Facebook is the second banner network only in modes 1 and 4, and only when
                    // the Facebook banner id is non-empty.
                    if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2)) == 1 || (DeviceUtils.getPref(getHostActivity(), "add_data", 2)) == 4) {
                        if (DeviceUtils.getPref(getHostActivity(), "facebook_banner_id", "YOUR_FACEBOOK_BANNER_ID").length() != 0) {
                            bannerRetried = true;
                            loadFacebookBanner(true);
                        } else {
                            loadStartAppBanner();
                        }
                    } else {
                        loadStartAppBanner();
                    }
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            /*Banner Add Loaded Successfully*/
            try {
                Logger.log(logTag, "adGoogleListener:onAdLoaded");
                // A successful load allows tryShowRotatingBanner to start the hide-and-show cycle.
                bannerAdLoaded = true;
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Banner Add Displayed");
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            /*Banner Add Clicked Successfully*/
            try {
                Logger.log(logTag, "adGoogleListener:onAdOpened");
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Banner Add Clicked");
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        @Override
        public void onAdLeftApplication() {
            // These callbacks only log; they do not affect the banner flow or the flags.
            super.onAdLeftApplication();
            /*Banner Add Left Application*/
            Logger.log(logTag, "adGoogleListener:onAdLeftApplication");

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            /*Banner Add Impression*/
            Logger.log(logTag, "adGoogleListener:onAdImpression");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            /*Banner Add Closed*/
            Logger.log(logTag, "adGoogleListener:onAdClosed");
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            /*Banner Add Clicked Successfully*/
            Logger.log(logTag, "adGoogleListener:onAdClicked");
        }
    };
    /*TRACK WHETHER NATIVE ADD LOADED*/
    private boolean nativeAdLoaded = false;
    /*TRACK WHETHER BANNER ADD LOADED*/
    private boolean bannerAdLoaded = false;
    /*ROTATE BANNER ADS VAR*/
    private boolean bannerToggleState = true;
    private boolean rotateAdsEnabled = false;
    /**
     * Posted by tryShowRotatingBanner after it sets bannerToggleState to false. With rotation on,
     * the first run sets the flag true, hides the banner and reposts itself after 3000 ms. The
     * second run finds the flag true, sets it false and shows the banner again, so the banner is
     * off for 3 seconds and the cycle ends. With rotation off, a run only makes sure the container
     * is visible.
     */
    protected Runnable bannerRotationTask = new Runnable() {
        public void run() {
            // loadBannerByConfig and tryShowRotatingBanner refresh rotateAdsEnabled from
            // "rotate_data" before the task is posted.
            if (!rotateAdsEnabled) {
                /*Banner ads Not Rotated*/
                bannerToggleState = false;
                if (adContainer != null && adContainer.getVisibility() == View.GONE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            } else {
                /*Banner ads Rotated*/
                if (!bannerToggleState) {
                    bannerToggleState = true;
                    if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                    // Only the hide step reposts, so each post runs at most twice and then stops.
                    handler.postDelayed(bannerRotationTask, 3000L);
                } else {
                    bannerToggleState = false;
                    if (adContainer != null && adContainer.getVisibility() == View.GONE) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /*BANNER IMPLEMENTATION CALL*/
    public void loadBannerByConfig() {
        try {
            // The rotation setting is read here so that a later tryShowRotatingBanner call behaves
            // according to the stored value.
            setRotateAdsEnabled(DeviceUtils.getPref(getHostActivity(), "rotate_data", false));
            Logger.log(logTag, "isRotateDataStop:" + DeviceUtils.getPref(getHostActivity(), "rotate_data", false));
            Logger.log(logTag, "ADD_DATA:" + DeviceUtils.getPref(getHostActivity(), "add_data", 2));
            // add_data sets the banner order. 1 tries Google then Facebook, 2 tries Facebook then
            // Google, 3 uses Facebook only, 4 uses Google only, and any other value uses StartApp
            // only. A network is skipped when its stored id is empty, and StartApp needs no id.
            // The fallback value passed to getPref is 2 throughout this class.
            if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) {
                if (DeviceUtils.getPref(getHostActivity(), "google_banner_id", "YOUR_ADMOB_BANNER_ID").length() != 0) {
                    loadGoogleBanner(false);
                } else if (DeviceUtils.getPref(getHostActivity(), "facebook_banner_id", "YOUR_FACEBOOK_BANNER_ID").length() != 0) {
                    loadFacebookBanner(false);
                } else {
                    loadStartAppBanner();
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2) {
                if (DeviceUtils.getPref(getHostActivity(), "facebook_banner_id", "YOUR_FACEBOOK_BANNER_ID").length() != 0) {
                    loadFacebookBanner(false);
                } else if (DeviceUtils.getPref(getHostActivity(), "google_banner_id", "YOUR_ADMOB_BANNER_ID").length() != 0) {
                    loadGoogleBanner(false);
                } else {
                    loadStartAppBanner();
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3) {
                if (DeviceUtils.getPref(getHostActivity(), "facebook_banner_id", "YOUR_FACEBOOK_BANNER_ID").length() != 0) {
                    loadFacebookBanner(false);
                } else {
                    loadStartAppBanner();
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4) {
                if (DeviceUtils.getPref(getHostActivity(), "google_banner_id", "YOUR_ADMOB_BANNER_ID").length() != 0) {
                    loadGoogleBanner(false);
                } else {
                    loadStartAppBanner();
                }
            } else {
                loadStartAppBanner();
            }
        } catch (Exception ex) {
            // Logging here stops a preference or view error from escaping into the subclass that
            // called this method.
            Logger.logException(ex);
        }
    }

    /*LOAD FACEBOOK BANNER TYPE*/
    private void loadFacebookBanner(boolean retry) {
        // Reset so rotation cannot begin before this new banner reports a load.
        bannerAdLoaded = false;
        // The container is looked up only once; later calls reuse the field.
        if (adContainer == null) {
            adContainer = findViewById(R.id.adLayout);
            try {
                // Software layering is used when the API level is exactly Lollipop or the model
                // name contains "nexus". If the container is null, setLayerType throws inside this
                // try; the exception is logged, and the banner is built but never attached.
                boolean softwareNeeded = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                String phoneModel = Build.MODEL.toLowerCase();
                boolean isNexus = phoneModel.contains("nexus");
                if (softwareNeeded || isNexus) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        // R.bool.is_tablet selects the 90-high Facebook banner on tablets and the 50-high one
        // elsewhere.
        boolean isTabletDevice = getResources().getBoolean(R.bool.is_tablet);
        if (retry) {
            facebookBannerView = new AdView(getHostActivity(), DeviceUtils.getPref(getHostActivity(), "facebook_banner_id", "YOUR_FACEBOOK_BANNER_ID"), isTabletDevice ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        } else {
            facebookBannerView = new AdView(getHostActivity(), DeviceUtils.getPref(getHostActivity(), "facebook_banner_id", "YOUR_FACEBOOK_BANNER_ID"), isTabletDevice ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        }
        // The listener is attached before loadAd so that every result reaches
        // facebookBannerListener.
        facebookBannerView.setAdListener(facebookBannerListener);
        facebookBannerView.loadAd();
        // The view is attached at once, before any result arrives, and removeAllViews first drops
        // the previous banner. If the load fails, the listener later empties and hides the
        // container.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(facebookBannerView);
            if (adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /*LOAD GOOGLE BANNER TYPE*/
    private void loadGoogleBanner(boolean retry) {
        bannerAdLoaded = false;
        // As with the Facebook loader, the container is looked up and given software layering only
        // on the first call.
        if (adContainer == null) {
            adContainer = findViewById(R.id.adLayout);
            try {
                boolean softwareNeeded = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                String phoneModel = Build.MODEL.toLowerCase();
                boolean isNexus = phoneModel.contains("nexus");
                if (softwareNeeded || isNexus) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        googleBannerView = new com.google.android.gms.ads.AdView(getHostActivity());
        googleBannerView.setAdUnitId(DeviceUtils.getPref(getHostActivity(), "google_banner_id", "YOUR_ADMOB_BANNER_ID"));
        // Retries use the fixed BANNER size; first attempts use SMART_BANNER.
        if (retry) {
            googleBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else {
            googleBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        }
        googleBannerView.setAdListener(googleBannerListener);
        // The request registers the two device hashes from AppHelper through addTestDevice, so
        // those devices receive test ads.
        googleBannerView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(AppHelper.idHashOne).addTestDevice(AppHelper.idHashTwo).build());
        // The banner goes into the container straight away and replaces any previous network's
        // view; a failure later clears and hides it again.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(googleBannerView);
            if (adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /*LOAD START APP BANNER TYPE*/
    private void loadStartAppBanner() {
        // Reset so rotation waits for this StartApp banner's onReceiveAd.
        bannerAdLoaded = false;
        // Unlike the other two banner loaders, this one looks up the container on every call.
        adContainer = findViewById(R.id.adLayout);
        try {
            // This check uses >=, so software layering applies on Lollipop and every later API
            // level, as well as on any model whose name contains "nexus".
            boolean softwareNeeded = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            String phoneModel = Build.MODEL.toLowerCase();
            boolean isNexus = phoneModel.contains("nexus");
            if (softwareNeeded || isNexus) {
                adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        Banner startAppBanner = new Banner(getHostActivity());
        // The StartApp banner ends the banner chain. Its failure callback only empties and hides
        // the container and tries no other network.
        startAppBanner.setBannerListener(new BannerListener() {
                                             @Override
                                             public void onReceiveAd(View view) {
                                                 try {
                                                     Logger.log(logTag, "loadStartAppBanner:onReceiveAd");
                                                     bannerAdLoaded = true;
                                                     AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Banner Add Displayed");
                                                 } catch (Exception ex) {
                                                     Logger.logException(ex);
                                                 }
                                             }

                                             @Override
                                             public void onFailedToReceiveAd(View view) {
                                                 try {
                                                     Logger.log(logTag, "loadStartAppBanner:onFailedToReceiveAd");
                                                     AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Banner Failed To ReceiveAd");
                                                     bannerAdLoaded = false;
                                                     if (adContainer != null) {
                                                         adContainer.removeAllViews();
                                                         if (adContainer.getVisibility() == View.VISIBLE) {
                                                             adContainer.setVisibility(View.GONE);
                                                         }
                                                     }
                                                 } catch (Exception ex) {
                                                     Logger.logException(ex);
                                                 }
                                             }

                                             @Override
                                             public void onClick(View view) {
                                                 try {
                                                     Logger.log(logTag, "loadStartAppBanner:onClick");
                                                     AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Banner Add Clicked");
                                                 } catch (Exception ex) {
                                                     Logger.logException(ex);
                                                 }
                                             }
                                         }
        );
        // The banner is attached before any result, as in the other loaders, so a later failure is
        // what hides the slot.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(startAppBanner);
            if (adContainer.getVisibility() == View.GONE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Native order: modes 2 and 3 start with Facebook, and modes 1 and 4 start with Google, each
     * only when its native id is non-empty. Other modes load nothing, and so does an empty
     * first-choice id, since the second network is reached only through a failure callback.
     */
    public void loadNativeAdByConfig() {
        Logger.log(logTag, "ADD_DATA:" + DeviceUtils.getPref(getHostActivity(), "add_data", 2));
        if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2 || DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3) {
            if (DeviceUtils.getPref(getHostActivity(), "facebook_native_id", "YOUR_FACEBOOK_NATIVE_ID").length() != 0)
                loadFacebookNativeAd();

        } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1 || DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4) {
            if (DeviceUtils.getPref(getHostActivity(), "google_native_id", "YOUR_ADMOB_NATIVE_ID").length() != 0)
                loadGoogleNativeAd();
        }
    }

    /*FACEBOOK NATIVE ADD IMPLEMENTATION*/
    private void loadFacebookNativeAd() {
        Logger.log(logTag, "LoadFacebookNativeAd : ");
        // Cleared so that onResume and onPause ignore the Google native view while a load is
        // pending.
        nativeAdLoaded = false;
        // The placeholder is looked up, and given software layering on exactly Lollipop or on
        // models containing "nexus", only on the first native load.
        if (nativeAdContainer == null) {
            nativeAdContainer = findViewById(R.id.fl_adplaceholder);
            try {
                boolean softwareNeeded = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                String phoneModel = Build.MODEL.toLowerCase();
                boolean isNexus = phoneModel.contains("nexus");
                if (softwareNeeded || isNexus) {
                    nativeAdContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        // The manager is asked for one ad, the last constructor argument.
        nativeAdsManager = new NativeAdsManager(this, DeviceUtils.getPref(getHostActivity(), "facebook_native_id", "YOUR_FACEBOOK_NATIVE_ID"), 1);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                try {
                    Logger.log(logTag, "LoadFacebookNativeAd : onAdError" + adError.getErrorMessage());
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Native Failed To ReceiveAd");
                    nativeAdLoaded = false;
                    // The placeholder is emptied and hidden before any fallback so that a failed
                    // slot takes no space.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.setVisibility(View.GONE);

                    // Facebook falls back to Google in modes 2 and 3 when a Google native id is
                    // set. Example with mode 2: Facebook fails and Google loads. If Google also
                    // fails, its listener returns to Facebook only in modes 1 and 4, so the chain
                    // stops after two attempts.
                    if (((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2)) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3)) {
                        if (DeviceUtils.getPref(getHostActivity(), "google_native_id", "YOUR_ADMOB_NATIVE_ID").length() != 0) {
                            loadGoogleNativeAd();
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onAdsLoaded() {
                Logger.log(logTag, "LoadFacebookNativeAd : onAdsLoaded");
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Native Install Add Displayed");
                    nativeAdLoaded = true;
                    // The previous scroll view is removed so that repeated loads do not stack
                    // views in the placeholder.
                    if (nativeAdScrollView != null) {
                        nativeAdContainer.removeView(nativeAdScrollView);
                    }
                    // The scroll view takes its ads from nativeAdsManager and draws them with the
                    // HEIGHT_100 template.
                    nativeAdScrollView = new NativeAdScrollView(getHostActivity(), nativeAdsManager, NativeAdView.Type.HEIGHT_100);
                    nativeAdContainer.addView(nativeAdScrollView);
                    nativeAdContainer.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });
        nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
        nativeAdsManager.loadAds();
    }

    /*GOOGLE NATIVE ADD IMPLEMENTATION*/
    private void loadGoogleNativeAd() {
        Logger.log(logTag, "LoadGoogleNativeAd : ");
        nativeAdLoaded = false;
        if (nativeAdContainer == null) {
            nativeAdContainer = findViewById(R.id.fl_adplaceholder);
            try {
                boolean softwareNeeded = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                String phoneModel = Build.MODEL.toLowerCase();
                boolean isNexus = phoneModel.contains("nexus");
                if (softwareNeeded || isNexus) {
                    nativeAdContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
        // The old view is destroyed before it is replaced, so at most one Google native view is
        // alive.
        if (googleNativeAdView != null) {
            googleNativeAdView.destroy();
        }
        googleNativeAdView = new NativeExpressAdView(this);
        googleNativeAdView.setAdUnitId(DeviceUtils.getPref(getHostActivity(), "google_native_id", "YOUR_ADMOB_NATIVE_ID"));
        // MATCH_PARENT is -1, the value AdSize uses for full width, so the ad spans the
        // placeholder at a height of 80 dp.
        googleNativeAdView.setAdSize(new com.google.android.gms.ads.AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 80));
        // Uses the same test-device hashes as the banner request.
        googleNativeAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(AppHelper.idHashOne).addTestDevice(AppHelper.idHashTwo).build());
        googleNativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.log(logTag, "LoadGoogleNativeAd : onAdFailedToLoad" + errorCode);
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Native Failed To ReceiveAd");
                    nativeAdLoaded = false;
                    // The placeholder is hidden before the fallback, matching the Facebook native
                    // error path.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.setVisibility(View.GONE);

                    // Google falls back to Facebook only in modes 1 and 4. A Facebook failure then
                    // returns to Google only in modes 2 and 3, so no mode cycles between the two.
                    if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4)) {
                        if (DeviceUtils.getPref(getHostActivity(), "facebook_native_id", "YOUR_FACEBOOK_NATIVE_ID").length() != 0) {
                            loadFacebookNativeAd();
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.log(logTag, "LoadGoogleNativeAd : onAdLoaded");
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Native Install Add Displayed");
                    nativeAdLoaded = true;
                    // The view joins the placeholder only after it has loaded, unlike banners,
                    // which are attached before the result arrives.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(googleNativeAdView);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.log(logTag, "LoadGoogleNativeAd : onAdOpened");
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Native Add Clicked");

                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.log(logTag, "LoadGoogleNativeAd : onAdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.log(logTag, "LoadGoogleNativeAd : onAdClosed");

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.log(logTag, "LoadGoogleNativeAd : onAdImpression");

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.log(logTag, "LoadGoogleNativeAd : onAdLeftApplication");

            }
        });
    }

    /*PAUSE RESUME PROVIDE FOR ADS*/
    @Override
    protected void onResume() {
        // Google ad views need pause and resume forwarded from the activity. The native view is
        // resumed only while nativeAdLoaded is true.
        super.onResume();
        /*Resumption works for each advertiser.*/
        try {
            if (googleBannerView != null) {
                googleBannerView.resume();
            }
            if (googleNativeAdView != null && nativeAdLoaded) {
                googleNativeAdView.resume();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        // StartApp has its own try, so a failure in the Google calls above does not skip the
        // StartApp resume.
        try {
            if (startAppAd != null)
                startAppAd.onResume();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onPause() {

        try {
            // The Google views are paused before super.onPause, while StartApp is paused after it;
            // each sits in its own try so one failure does not block the other.
            if (googleBannerView != null) {
                googleBannerView.pause();
            }
            if (googleNativeAdView != null && nativeAdLoaded) {
                googleNativeAdView.pause();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        super.onPause();
        try {
            if (startAppAd != null)
                startAppAd.onPause();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // StartApp state is written into the same bundle after the framework has saved its own
        // state.
        super.onSaveInstanceState(outState);
        /*Save Start App Instance*/
        try {
            if (startAppAd != null)
                startAppAd.onSaveInstanceState(outState);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        /*Restore Start App Instance*/
        try {
            // StartApp state is restored before super.onRestoreInstanceState runs.
            if (startAppAd != null)
                startAppAd.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /*DESTROY ALL ADS CALL ON DESTROY ACTIVITY*/
    @Override
    public void onDestroy() {
        /*destroy handler request*/
        try {
            // Removing the pending rotation run stops a delayed post from changing the views of a
            // destroyed activity.
            handler.removeCallbacks(bannerRotationTask);
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            /*Destroy Facebook Adds*/
            if (facebookBannerView != null) {
                // Banners are destroyed and cleared so that no ad view holds on to this activity.
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
            /*Destroy Google Adds*/
            if (googleBannerView != null) {
                googleBannerView.destroy();
                googleBannerView = null;
            }
            if (googleNativeAdView != null) {
                googleNativeAdView.destroy();
            }
            /*Stop Pending Interstitial And Native Loads*/
            if (facebookInterstitialAd != null) {
                // The Facebook interstitial is destroyed, while the Google interstitial and the
                // native manager only have their listeners cleared. In both cases a late result
                // can no longer show an ad or change this activity's views.
                facebookInterstitialAd.destroy();
                facebookInterstitialAd = null;
            }
            if (googleInterstitialAd != null) {
                googleInterstitialAd.setAdListener(null);
            }
            if (nativeAdsManager != null) {
                nativeAdsManager.setListener(null);
            }
            /*Release The Preloaded Ads This Activity Made*/
            if (preLoadedAdHost == this) {
                if (preLoadedFacebookInterstitial != null) {
                    preLoadedFacebookInterstitial.destroy();
                }
                if (preLoadedGoogleInterstitial != null) {
                    preLoadedGoogleInterstitial.setAdListener(null);
                }
                preLoadedFacebookInterstitial = null;
                preLoadedGoogleInterstitial = null;
                preLoadedAdHost = null;
            }
            /*dismiss progress bar*/
            showProgressDialog(false, false);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        super.onDestroy();
        try {
            // Asks the runtime for a collection after teardown; the runtime may ignore the
            // request.
            Runtime.getRuntime().gc();
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /*ROTATE BANNER ADS*/
    private void setRotateAdsEnabled(boolean rotateState) {
        // The only place that writes rotateAdsEnabled.
        rotateAdsEnabled = rotateState;
    }

    /**
     * Acts only when a container exists and a banner has loaded. It increments the rotation
     * counter through DeviceUtils and, when canShowRotate allows, restarts bannerRotationTask from
     * a false toggle state, so with rotation on the banner is hidden for 3 seconds.
     */
    public void tryShowRotatingBanner() {
        try {
            if (adContainer != null && bannerAdLoaded) {
                setRotateAdsEnabled(DeviceUtils.getPref(getHostActivity(), "rotate_data", false));
                DeviceUtils.incrementRotateCounter(getHostActivity());
                if (DeviceUtils.canShowRotate(getHostActivity())) {
                    Logger.log(logTag, "canShowRotateAd Now");
                    bannerToggleState = false;
                    // Removing the task before posting it stops two runs from interleaving their
                    // toggle flips.
                    handler.removeCallbacks(bannerRotationTask);
                    handler.post(bannerRotationTask);
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /*PROCESS INTERSTITIAL AD*/
    public void processAd() {
        // The ad counter is incremented before the network check, so calls made offline still
        // count toward canShowInterstitial.
        Logger.log(logTag, "processAd");
        DeviceUtils.incrementAdCounter(getHostActivity());
        if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
            if (DeviceUtils.canShowInterstitial(getHostActivity())) {
                Logger.log(logTag, "canShowAd");
                loadInterstitialByConfig(false);
            }
        }
    }

    /**
     * With direct_add off, direct_position 0 takes the counted processAd path and any other value
     * takes processDirectAd. With direct_add on, only position 0 does anything here; the other
     * positions are handled by startActivityWithAd. Without a network, nothing happens.
     */
    public void processDefaultAd() {
        if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
            if (!DeviceUtils.getPref(getHostActivity(), "direct_add", false)) {
                if (DeviceUtils.getPref(getHostActivity(), "direct_position", 2) == 0) {
                    processAd();
                } else {
                    processDirectAd();
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "direct_position", 2) == 0) {
                processAd();
            }
        }
    }

    /**
     * Increments the direct counter and, when online and canShowDirect allows, loads an
     * interstitial with isDirectad true. On that path a successful show resets the direct counter,
     * and the dialog follows "direct_add_progress".
     */
    private void processDirectAd() {
        Logger.log(logTag, "processDirectAd");
        DeviceUtils.incrementDirectCounter(getHostActivity());
        if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
            if (DeviceUtils.canShowDirect(getHostActivity())) {
                Logger.log(logTag, "canShowDirectAd");
                loadInterstitialByConfig(true);
            }
        }
    }

    /*INTERSTITIAL IMPLEMENTATION*/
    private void loadInterstitialByConfig(boolean isDirectad) {
        try {
            Logger.log(logTag, "loadInterstitialAd");
            Logger.log(logTag, "loadInterstitialAd:ADD_DATA:" + DeviceUtils.getPref(getHostActivity(), "add_data", 2));
            Logger.log(logTag, "loadInterstitialAd:PREVIOUS_LOAD_ADD_DATA:" + (DeviceUtils.getPref(getHostActivity(), "previous_load_add_data", true)));
            // In modes 1 and 2 with both interstitial ids set, "previous_load_add_data" alternates
            // the networks: true picks Facebook and false picks Google, and each successful show
            // flips it. Example: the flag is true, so Facebook shows and the flag becomes false;
            // the next call shows Google and sets the flag true; the call after that returns to
            // Facebook.
            if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) {
                if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0 && DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                    if (DeviceUtils.getPref(getHostActivity(), "previous_load_add_data", true)) {
                        loadFacebookInterstitial(isDirectad);
                    } else {
                        loadGoogleInterstitial(isDirectad);
                    }
                } else {
                    // With only one id set, mode 1 prefers Google and mode 2 prefers Facebook;
                    // with neither set, the StartApp fallback runs.
                    if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0) {
                        loadGoogleInterstitial(isDirectad);
                    } else if (DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                        loadFacebookInterstitial(isDirectad);
                    } else {
                        showDailyFallbackAd();
                    }
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2) {
                if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0 && DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                    if (DeviceUtils.getPref(getHostActivity(), "previous_load_add_data", true)) {
                        loadFacebookInterstitial(isDirectad);
                    } else {
                        loadGoogleInterstitial(isDirectad);
                    }
                } else {
                    if (DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                        loadFacebookInterstitial(isDirectad);
                    } else if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0) {
                        loadGoogleInterstitial(isDirectad);
                    } else {
                        showDailyFallbackAd();
                    }
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3) {
                // Modes 3 and 4 use a single network each. An empty id, or any mode outside 1 to
                // 4, leads to the StartApp fallback.
                if (DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                    loadFacebookInterstitial(isDirectad);
                } else {
                    showDailyFallbackAd();
                }
            } else if (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4) {
                if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0) {
                    loadGoogleInterstitial(isDirectad);
                } else {
                    showDailyFallbackAd();
                }
            } else {
                showDailyFallbackAd();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }


    /**
     * When isShow is true, the dialog is built if needed and then shown only if
     * "direct_add_progress" (for direct ads) or "show_progress" (otherwise) allows it. When isShow
     * is false, the dialog is dismissed only if it is showing, and the field is then cleared. A
     * dialog built but not shown stays in the field and is reused by the next call.
     */
    private void showProgressDialog(boolean isShow, boolean isDirectAd) {
        try {
            if (isShow) {
                try {
                    if (progressDialog == null) {
                        // DeviceUtils.getDialogContext supplies the context the dialog is built
                        // with.
                        progressDialog = new ProgressDialog(DeviceUtils.getDialogContext(getHostActivity()));
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle("");
                        progressDialog.setIndeterminate(true);
                        // Cancelability is fixed when the dialog is built, so it follows
                        // "set_cancelable" as it stood at that moment.
                        progressDialog.setCancelable(DeviceUtils.getPref(getHostActivity(), "set_cancelable", true));
                    }
                    if (isDirectAd) {
                        if (DeviceUtils.getPref(getHostActivity(), "direct_add_progress", true)) {
                            progressDialog.show();
                        }
                    } else {
                        if (DeviceUtils.getPref(getHostActivity(), "show_progress", true)) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception ex2) {
                    Logger.logException(ex2);
                }
            } else {
                // Dismissal and clearing happen only for a showing dialog, so calls from callbacks
                // after the dialog is gone do nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception ex) {
            try {
                Logger.logException(ex);
            } catch (Exception ex2) {
                Logger.logException(ex2);
            }
        }
    }


    /**
     * If the previous Facebook interstitial already holds an ad, it is shown at once with no
     * dialog. Otherwise a dialog appears, a new ad is built, and its onAdLoaded callback shows it.
     * The listener captures isDirectad, so the dialog and counter rules follow the call that
     * started the load.
     */
    private void loadFacebookInterstitial(final boolean isDirectad) {
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {

            try {
                Logger.log(logTag, "loadFacebookInterstitialAd:interstitialAd already loaded");
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Interstitial Add Displayed");

            } catch (Exception ex) {
                Logger.logException(ex);
            }

            // Setting the flag false before showing makes the next alternating call pick Google.
            DeviceUtils.setPref(getHostActivity(), "previous_load_add_data", false);
            // The direct counter is reset only for ads shown from the direct path.
            if (isDirectad)
                DeviceUtils.resetDirectCounter(getHostActivity());
            facebookInterstitialAd.show();
        } else {

            Logger.log(logTag, "loadFacebookInterstitialAd:interstitialAd new loaded");
            showProgressDialog(true, isDirectad);
            facebookInterstitialAd = new InterstitialAd(this, DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID"));
            facebookInterstitialAd.setAdListener(new InterstitialAdListener() {


                @Override
                public void onLoggingImpression(Ad ad) {
                    Logger.log(logTag, "loadFacebookInterstitialAd:onLoggingImpression");

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Logger.log(logTag, "loadFacebookInterstitialAd:onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Logger.log(logTag, "loadFacebookInterstitialAd:onInterstitialDismissed");
                    // Dismissal destroys and clears the ad, so the next call loads a new one
                    // instead of reusing a spent one.
                    showProgressDialog(false, isDirectad);
                    if (facebookInterstitialAd != null) {
                        facebookInterstitialAd.destroy();
                        facebookInterstitialAd = null;
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        Logger.log(logTag, "loadFacebookInterstitialAd:onError" + adError.getErrorMessage());
                        showProgressDialog(false, isDirectad);
                        if (facebookInterstitialAd != null) {
                            facebookInterstitialAd.destroy();
                            facebookInterstitialAd = null;
                        }
                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Interstitial Failed To ReceiveAd");

                        Logger.log(logTag, "loadFacebookInterstitialAd:ADD_DATA:" + DeviceUtils.getPref(getHostActivity(), "add_data", 2));
                        Logger.log(logTag, "loadFacebookInterstitialAd:PREVIOUS_LOAD_ADD_DATA:" + (DeviceUtils.getPref(getHostActivity(), "previous_load_add_data", true)));

                        // A failure also sets the flag false, so in the alternating modes the next
                        // call tries Google.
                        DeviceUtils.setPref(getHostActivity(), "previous_load_add_data", false);

                        // A Facebook failure moves to Google only in modes 1 and 4, and only when
                        // a Google id is set; otherwise the StartApp fallback runs. In mode 2 with
                        // both ids set, a Facebook failure therefore goes straight to the
                        // fallback.
                        if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4)) {
                            if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0) {
                                loadGoogleInterstitial(isDirectad);
                            } else {
                                showDailyFallbackAd();
                            }
                        } else {
                            showDailyFallbackAd();
                        }
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        Logger.log(logTag, "loadFacebookInterstitialAd:onAdLoaded");
                        // The dialog is dismissed before showing so that it does not sit over the
                        // ad.
                        showProgressDialog(false, isDirectad);
                        // isAdLoaded is checked again because the field may have been cleared or
                        // replaced before this callback arrived.
                        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {

                            try {
                                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Interstitial Add Displayed");
                            } catch (Exception ex) {
                                Logger.logException(ex);
                            }


                            Logger.log(logTag, "interstitialAd loaded");

                            DeviceUtils.setPref(getHostActivity(), "previous_load_add_data", false);
                            if (isDirectad)
                                DeviceUtils.resetDirectCounter(getHostActivity());
                            facebookInterstitialAd.show();
                        }
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    try {
                        Logger.log(logTag, "loadFacebookInterstitialAd:onAdClicked");
                        // A click also dismisses the dialog, then destroys and clears the ad so
                        // that the next call starts a fresh load.
                        showProgressDialog(false, isDirectad);
                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Interstitial Add Clicked");
                        if (facebookInterstitialAd != null) {
                            facebookInterstitialAd.destroy();
                            facebookInterstitialAd = null;
                        }
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }
            });
            facebookInterstitialAd.loadAd();
        }
    }


    private void loadGoogleInterstitial(final boolean isDirectad) {

        Logger.log(logTag, "loadGoogleInterstitialAd");
        // Google reuse path: an already loaded ad is shown at once, and setting the flag true
        // makes the next alternating call pick Facebook.
        if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {

            Logger.log(logTag, "loadGoogleInterstitialAd:Ad Already Loaded");

            try {
                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Interstitial Add Displayed");

            } catch (Exception ex) {
                Logger.logException(ex);
            }

            DeviceUtils.setPref(getHostActivity(), "previous_load_add_data", true);
            if (isDirectad)
                DeviceUtils.resetDirectCounter(getHostActivity());

            googleInterstitialAd.show();

        } else {


            Logger.log(logTag, "loadGoogleInterstitialAd:Start Ad Loading");
            // The dialog is shown before the request, and onAdLoaded, onAdOpened or
            // onAdFailedToLoad dismisses it.
            showProgressDialog(true, isDirectad);

            // Each new load replaces the field, and the listener captures isDirectad for the
            // dialog and counter rules.
            googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(AdHostActivity.this);
            googleInterstitialAd.setAdUnitId(DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID"));

            googleInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(AppHelper.idHashOne).addTestDevice(AppHelper.idHashTwo).build());
            googleInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {

                        Logger.log(logTag, "loadGoogleInterstitialAd:onAdLoaded");
                        showProgressDialog(false, isDirectad);
                        // The ad is shown only if it still reports a load, which also sets the
                        // alternation flag true and resets the direct counter for direct calls.
                        if (googleInterstitialAd.isLoaded()) {
                            try {
                                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Interstitial Add Displayed");

                            } catch (Exception ex) {
                                Logger.logException(ex);
                            }
                            DeviceUtils.setPref(getHostActivity(), "previous_load_add_data", true);
                            if (isDirectad)
                                DeviceUtils.resetDirectCounter(getHostActivity());
                            Logger.log(logTag, "loadGoogleInterstitialAd:onAdLoaded show");
                            googleInterstitialAd.show();
                        }
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    try {
                        Logger.log(logTag, "loadGoogleInterstitialAd:onAdOpened");
                        // Opening also dismisses the dialog, in case it is still up when the ad
                        // appears.
                        showProgressDialog(false, isDirectad);
                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Interstitial Add Clicked");
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }


                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log(logTag, "loadGoogleInterstitialAd:onAdClicked");

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    Logger.log(logTag, "loadGoogleInterstitialAd:onAdClosed");

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Logger.log(logTag, "loadGoogleInterstitialAd:onAdImpression");

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Logger.log(logTag, "loadGoogleInterstitialAd:onAdLeftApplication");

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        Logger.log(logTag, "loadGoogleInterstitialAd:onAdFailedToLoad >>" + errorCode);
                        showProgressDialog(false, isDirectad);
                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Interstitial Failed To ReceiveAd");
                        Logger.log(logTag, "loadGoogleInterstitialAd:ADD_DATA:" + DeviceUtils.getPref(getHostActivity(), "add_data", 2));
                        Logger.log(logTag, "loadGoogleInterstitialAd:PREVIOUS_LOAD_ADD_DATA:" + (DeviceUtils.getPref(getHostActivity(), "previous_load_add_data", true)));

                        // A failure sets the flag true, so in the alternating modes the next call
                        // tries Facebook.
                        DeviceUtils.setPref(getHostActivity(), "previous_load_add_data", true);

                        // A Google failure moves to Facebook only in modes 2 and 3. Example with
                        // mode 1, alternating: Facebook fails and moves to Google; Google fails,
                        // and mode 1 is not in 2 or 3, so the StartApp fallback runs. No chain
                        // visits more than two networks before the fallback.
                        if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3)) {
                            if (DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                                loadFacebookInterstitial(isDirectad);
                            } else {
                                showDailyFallbackAd();
                            }
                        } else {
                            showDailyFallbackAd();
                        }
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }

            });

        }
    }


    /**
     * Starts the intent for a result through the given activity, sometimes after a preloaded
     * interstitial. Without a network, or with direct_add off, the intent starts at once; a null
     * intent with direct_add off runs processDefaultAd. With direct_add on and a non-zero
     * position, the direct counter decides, and when an ad is shown the start waits until that ad
     * closes.
     */
    public void startActivityWithAd(final Activity activity, final Intent intent, final int requestCode) {
        try {
            if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
                if (!DeviceUtils.getPref(getHostActivity(), "direct_add", false)) {
                    if (intent != null) {
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        processDefaultAd();
                    }
                } else {
                    if (DeviceUtils.getPref(getHostActivity(), "direct_position", 2) != 0) {
                        Logger.log(logTag, "processDirectAd: increment counter");
                        // The counter is incremented on every call, before canShowDirect is
                        // checked.
                        DeviceUtils.incrementDirectCounter(getHostActivity());
                        if (DeviceUtils.canShowDirect(getHostActivity())) {
                            if (intent != null) {
                                // The Google preloaded ad is tried before the Facebook one.
                                if ((preLoadedGoogleInterstitial != null && preLoadedGoogleInterstitial.isLoaded())) {

                                    Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd Already Loaded");

                                    try {
                                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Admob", "Interstitial Add Loaded Displayed");
                                    } catch (Exception ex) {
                                        Logger.logException(ex);
                                    }
                                    // Reset before showing so that counting toward the next direct
                                    // ad starts over.
                                    DeviceUtils.resetDirectCounter(getHostActivity());
                                    preLoadedGoogleInterstitial.show();
                                    // Replacing the preload listener after show makes closing the
                                    // ad start the deferred activity and begin another preload.
                                    // The listener set in loadGooglePreLoadInterstitial no longer
                                    // receives these events.
                                    preLoadedGoogleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                                        @Override
                                        public void onAdLeftApplication() {
                                            super.onAdLeftApplication();


                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdLeftApplication");
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();


                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdImpression");
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();


                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdClicked");
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            super.onAdFailedToLoad(errorCode);

                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdFailedToLoad" + errorCode);
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdLoaded");
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            super.onAdOpened();
                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdOpened");
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();

                                            Logger.log(logTag, "processDirectAd : interstitialGooglePreLoadAd onAdClosed");

                                            // The next preload is requested before the activity
                                            // starts. preLoadInterstitialAd replaces the Google ad
                                            // only if it is neither loaded nor loading.
                                            preLoadInterstitialAd();
                                            activity.startActivityForResult(intent, requestCode);

                                        }


                                    });
                                } else if (preLoadedFacebookInterstitial != null && preLoadedFacebookInterstitial.isAdLoaded()) {
                                    Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd Already Loaded");
                                    try {
                                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Facebook", "Interstitial Add Loaded Displayed");
                                    } catch (Exception ex) {
                                        Logger.logException(ex);
                                    }
                                    DeviceUtils.resetDirectCounter(getHostActivity());

                                    preLoadedFacebookInterstitial.show();
                                    // As with Google, the new listener takes over from the preload
                                    // listener; here the dismissal starts the deferred activity
                                    // and requests the next preload.
                                    preLoadedFacebookInterstitial.setAdListener(new InterstitialAdListener() {

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd onLoggingImpression");

                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd onError" + adError.getErrorMessage());

                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                            Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd onAdLoaded");


                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd onAdClicked");

                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                            Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd onInterstitialDisplayed");


                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            Logger.log(logTag, "processDirectAd : interstitialFacebookPreLoadAd onInterstitialDismissed");


                                            preLoadInterstitialAd();
                                            activity.startActivityForResult(intent, requestCode);

                                        }
                                    });

                                } else {
                                    // With no ad ready, the counter is incremented a second time,
                                    // a preload is requested and the activity starts at once, so
                                    // navigation never waits for a network load.
                                    Logger.log(logTag, "processDirectAd: increment counter canshow ad but ad not loaded");
                                    DeviceUtils.incrementDirectCounter(getHostActivity());
                                    preLoadInterstitialAd();
                                    activity.startActivityForResult(intent, requestCode);
                                }
                            } else {
                                // With a null intent there is nothing to defer, so an eligible
                                // call loads an interstitial through the config path as a direct
                                // ad.
                                Logger.log(logTag, "canShowDirectAd");
                                loadInterstitialByConfig(true);
                            }
                        } else {
                            // When canShowDirect refuses, only the intent starts; the counter
                            // still keeps the increment made above.
                            if (intent != null) {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }
                    } else {
                        // Position 0 in direct mode starts the intent right away, or runs the
                        // counted processAd path when the intent is null.
                        if (intent != null) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            processAd();
                        }
                    }
                }
            } else {
                if (intent != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Preloads only in direct mode with a non-zero position and with a network available, the same
     * conditions under which startActivityWithAd looks for preloaded ads.
     */
    public void preloadDirectInterstitial() {
        if (DeviceUtils.getPref(getHostActivity(), "direct_add", false) && DeviceUtils.getPref(getHostActivity(), "direct_position", 2) != 0) {
            if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
                preLoadInterstitialAd();
            }
        }
    }


    /*PRELOAD INTERSTITIAL ADD IMPLEMENTATION*/
    private void preLoadInterstitialAd() {
        // Modes 2 and 3 preload Facebook, and modes 1 and 4 preload Google, each only when its id
        // is set; other modes preload nothing. An ad that is already loaded is kept, and a Google
        // ad is also kept while it is still loading.
        try {
            Logger.log(logTag, "preLoadInterstitialAd");
            if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3)) {
                if (DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {

                    if (preLoadedFacebookInterstitial != null && !preLoadedFacebookInterstitial.isAdLoaded()) {
                        loadFacebookPreLoadInterstitial();
                    } else if (preLoadedFacebookInterstitial == null) {
                        loadFacebookPreLoadInterstitial();
                    }
                }
            } else if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4)) {
                if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0) {

                    if (preLoadedGoogleInterstitial != null && !preLoadedGoogleInterstitial.isLoaded() && !preLoadedGoogleInterstitial.isLoading()) {
                        loadGooglePreLoadInterstitial();
                    } else if (preLoadedGoogleInterstitial == null) {
                        loadGooglePreLoadInterstitial();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Shows a loaded preloaded ad, Google first, without touching counters or listeners. The
     * preload listeners therefore handle dismissal; Facebook's destroys and clears its ad. When no
     * ad is loaded, nothing is shown.
     */
    public void checkBackPressInterstitial() {
        if (DeviceUtils.getPref(getHostActivity(), "direct_add", false) && DeviceUtils.getPref(getHostActivity(), "direct_position", 2) != 0) {
            if (DeviceUtils.isNetworkAvailable(getHostActivity())) {
                if (preLoadedGoogleInterstitial != null && preLoadedGoogleInterstitial.isLoaded()) {

                    Logger.log(logTag, "checkForBackPressPreInterstitialAd: interstitialGooglePreLoadAd Already Loaded");
                    try {
                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Admob", "Interstitial Add Loaded Displayed");
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                    preLoadedGoogleInterstitial.show();
                } else if (preLoadedFacebookInterstitial != null && preLoadedFacebookInterstitial.isAdLoaded()) {

                    Logger.log(logTag, "checkForBackPressPreInterstitialAd: interstitialFacebookPreLoadAd Already Loaded");
                    try {
                        AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Facebook", "Interstitial Add Loaded Displayed");
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                    preLoadedFacebookInterstitial.show();
                }
            }
        }
    }

    /*PRELOAD FACEBOOK INTERSTITIAL*/
    private void loadFacebookPreLoadInterstitial() {
        Logger.log(logTag, "interstitialFacebookPreLoadAd new load");

        // The new ad is stored in the static field, and this activity is recorded as the host so
        // that its onDestroy releases the ad.
        preLoadedFacebookInterstitial = new InterstitialAd(this, DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", ""));
        preLoadedAdHost = this;
        preLoadedFacebookInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log(logTag, "interstitialFacebookPreLoadAd:onLoggingImpression");

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.log(logTag, "interstitialFacebookPreLoadAd:onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Logger.log(logTag, "interstitialFacebookPreLoadAd:onInterstitialDismissed");

                // A dismissed ad is destroyed and cleared so that preLoadInterstitialAd builds a
                // new one next time.
                if (preLoadedFacebookInterstitial != null) {
                    preLoadedFacebookInterstitial.destroy();
                    preLoadedFacebookInterstitial = null;
                }

                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Facebook", "Interstitial Add Closed");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }



            }

            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    Logger.log(logTag, "interstitialFacebookPreLoadAd:onError" + adError.getErrorMessage());
                    if (preLoadedFacebookInterstitial != null) {
                        preLoadedFacebookInterstitial.destroy();
                        preLoadedFacebookInterstitial = null;
                    }
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Facebook", "Interstitial Failed To ReceiveAd");

                    // On a Facebook preload error, modes 2 and 3 preload Google instead, if a
                    // Google id is set and no Google ad is loaded or loading. A Google preload
                    // failure returns to Facebook only in modes 1 and 4, so the two never loop.
                    if (((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3))) {
                        if (DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", "YOUR_ADMOB_INTERSTITIAL_ID").length() != 0) {
                            if (preLoadedGoogleInterstitial != null && !preLoadedGoogleInterstitial.isLoaded() && !preLoadedGoogleInterstitial.isLoading()) {
                                loadGooglePreLoadInterstitial();
                            } else if (preLoadedGoogleInterstitial == null) {
                                loadGooglePreLoadInterstitial();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    Logger.log(logTag, "interstitialFacebookPreLoadAd:new onAdLoaded");
                    // A successful preload is only tracked here; showing it is left to
                    // startActivityWithAd and checkBackPressInterstitial.
                    if (preLoadedFacebookInterstitial != null && preLoadedFacebookInterstitial.isAdLoaded()) {
                        try {
                            AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Facebook", "Interstitial Add Displayed");
                        } catch (Exception ex) {
                            Logger.logException(ex);
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                try {
                    Logger.log(logTag, "interstitialFacebookPreLoadAd:onAdClicked");
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Facebook", "Interstitial Add Clicked");

                    // A clicked ad is destroyed and cleared, so the next preload creates a new
                    // one.
                    if (preLoadedFacebookInterstitial != null) {
                        preLoadedFacebookInterstitial.destroy();
                        preLoadedFacebookInterstitial = null;
                    }

                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        preLoadedFacebookInterstitial.loadAd();
    }

    private void loadGooglePreLoadInterstitial() {
        Logger.log(logTag, "interstitialGooglePreLoadAd New Load");

        // Same pattern as the Facebook preload: the ad goes into the shared static field and this
        // activity becomes its recorded host.
        preLoadedGoogleInterstitial = new com.google.android.gms.ads.InterstitialAd(AdHostActivity.this);
        preLoadedAdHost = this;
        preLoadedGoogleInterstitial.setAdUnitId(DeviceUtils.getPref(getHostActivity(), "google_interstitial_id", ""));
        preLoadedGoogleInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(AppHelper.idHashOne).addTestDevice(AppHelper.idHashTwo).build());


        preLoadedGoogleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    Logger.log(logTag, "interstitialGooglePreLoadAd: New onAdLoaded");

                    // The ad is only tracked when it reports a load; it is not shown here.
                    if (preLoadedGoogleInterstitial.isLoaded()) {

                        try {
                            AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Admob", "Interstitial Add Displayed");

                        } catch (Exception ex) {
                            Logger.logException(ex);
                        }


                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                try {
                    Logger.log(logTag, "interstitialGooglePreLoadAd: onAdOpened");
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Admob", "Interstitial Add Clicked");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }


            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                Logger.log(logTag, "interstitialGooglePreLoadAd: onAdOpened");

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                Logger.log(logTag, "interstitialGooglePreLoadAd: onAdClosed");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.log(logTag, "interstitialGooglePreLoadAd: onAdImpression");

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.log(logTag, "interstitialGooglePreLoadAd: onAdLeftApplication");

            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    Logger.log(logTag, "interstitialGooglePreLoadAd: onAdFailedToLoad" + errorCode);

                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Direct Ad Admob", "Interstitial Failed To ReceiveAd");

                    // A Google preload failure moves to Facebook in modes 1 and 4, unless a loaded
                    // Facebook ad is already waiting.
                    if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) || (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4)) {
                        if (DeviceUtils.getPref(getHostActivity(), "facebook_interstitial_id", "YOUR_FACEBOOK_INTERSTITIAL_ID").length() != 0) {
                            if (preLoadedFacebookInterstitial != null && !preLoadedFacebookInterstitial.isAdLoaded()) {
                                loadFacebookPreLoadInterstitial();
                            } else if (preLoadedFacebookInterstitial == null) {
                                loadFacebookPreLoadInterstitial();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

        });

    }

    /*DISPLAY FALLBACK ADS STARTAPP*/
    private void showDailyFallbackAd() {

        // The stored "last_user_update_data" (with AppHelper.releaseDate as its fallback) and
        // today's date are both in dd-MM-yyyy form. They are converted to yyyy-MM-dd before
        // DeviceUtils.daysBetween compares them.
        String update = DeviceUtils.getPref(getApplicationContext(), "last_user_update_data", AppHelper.releaseDate);

        String currentDate = DeviceUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");

        int dayDifference = DeviceUtils.daysBetween(DeviceUtils.convertDate(update, "dd-MM-yyyy", "yyyy-MM-dd"), DeviceUtils.convertDate(currentDate, "dd-MM-yyyy", "yyyy-MM-dd"));

        Logger.log(logTag, "last_update:" + update);
        Logger.log(logTag, "current_update:" + currentDate);
        Logger.log(logTag, "day_different:" + dayDifference);

        // In modes 1 to 4, AppHelper.randomFlag chooses between the StartApp full-screen ad and
        // startAppAd.onBackPressed; the rewarded ad is never used in these modes.
        if ((DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 2) ||
                (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 3) ||
                (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 1) ||
                (DeviceUtils.getPref(getHostActivity(), "add_data", 2) == 4)) {

            /*showDaily Interstitial Add*/
            if (AppHelper.randomFlag(getHostActivity())) {
                loadStartAppFullScreenAd();
            } else {
                if (startAppAd != null) {
                    startAppAd.onBackPressed();
                }
            }
        } else {
            // In other modes, a difference of 1 or more lets randomFlag choose between
            // onBackPressed and the rewarded ad; otherwise the choice is the same as in modes 1 to
            // 4. A received rewarded ad stores today's date, so a later call on the same day
            // compares two equal dates and takes the non-rewarded branch.
            if (dayDifference >= 1) {
                if (AppHelper.randomFlag(getHostActivity())) {
                    if (startAppAd != null) {
                        startAppAd.onBackPressed();
                    }
                } else {
                    /*showDaily Rewarded Add*/
                    loadStartAppRewardedAd();
                }
            } else {
                if (AppHelper.randomFlag(getHostActivity())) {
                    loadStartAppFullScreenAd();
                } else {
                    if (startAppAd != null) {
                        startAppAd.onBackPressed();
                    }
                }
            }
        }
    }

    /*LOAD STARTAPP FULL SCREEN ADD*/
    private void loadStartAppFullScreenAd() {
        // AUTOMATIC mode lets StartApp pick the format. The ad is shown only if isReady still
        // holds when it arrives, and a failure is only tracked, with no further fallback.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                if (startAppAd.isReady()) {
                    try {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                Logger.log(logTag, "loadStartAppFullScreenAd: adHidden");
                            }

                            @Override
                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                Logger.log(logTag, "loadStartAppFullScreenAd: adDisplayed");
                                AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Interstitial Add Displayed");
                            }

                            @Override
                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                                try {
                                    Logger.log(logTag, "loadStartAppFullScreenAd: adClicked");
                                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Interstitial Add Clicked");
                                } catch (Exception ex) {
                                    Logger.logException(ex);
                                }
                            }

                            @Override
                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                try {
                                    Logger.log(logTag, "loadStartAppFullScreenAd: adNotDisplayed");
                                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Interstitial Failed To ReceiveAd");
                                } catch (Exception ex) {
                                    Logger.logException(ex);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    Logger.log(logTag, "loadStartAppFullScreenAd: onFailedToReceiveAd");
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Interstitial Failed To ReceiveAd");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });
    }

    /*LOAD STARTAPP REWARDED ADD*/
    private void loadStartAppRewardedAd() {

        // A separate StartAppAd is built for each call, so the rewarded mode and its video
        // listener do not touch the shared startAppAd.
        final StartAppAd  startAppRewarded = new StartAppAd(AdHostActivity.this);
        startAppRewarded.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Rewarded Add Clicked");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

        // When the rewarded ad arrives, today's date is stored before the ad is shown, which
        // starts the one-day wait in showDailyFallbackAd. If no ad arrives, the full-screen ad is
        // loaded instead.
        startAppRewarded.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Rewarded Add Displayed");
                    String currentDate = DeviceUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
                    DeviceUtils.setPref(getApplicationContext(), "last_user_update_data", currentDate);
                    startAppRewarded.showAd();
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                try {
                    AnalyticsTracker.trackEvent(getHostActivity(), "Google Play Store", "Start App", "Rewarded Failed To ReceiveAd");
                    loadStartAppFullScreenAd();
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });
    }

/*REQUEST FOR ANDROID 6.0 PERMISSION*/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(int REQUEST_STORAGE_PERMISSION_CODE) {
        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after a permanent denial, so "firstTimePermission" tells the two apart. On the first
        // call both permissions are requested and the flag is cleared. A later call with no
        // rationale available goes to permissionHelper.onPermissionPermanentlyDenied.
        boolean firstTimePermission = DeviceUtils.getPref(getHostActivity(), "firstTimePermission", true);
        // When a rationale is available, only that one permission is requested, with write checked
        // before read.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE);
        } else if (firstTimePermission) {
            DeviceUtils.setPref(getHostActivity(), "firstTimePermission", false);
            ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE);
        } else {
            permissionHelper.onPermissionPermanentlyDenied(getHostActivity());
        }

    }

    /*CHECK FOR ANDROID 6.0 PERMISSION*/
    public boolean hasStoragePermissions() {
        // Below Marshmallow, storage permissions are granted at install time, so the result stays
        // true. From Marshmallow on, both write and read must be granted, or the result is false.
        boolean permissionsGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
            } else if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
            }

        }
        return permissionsGranted;
    }
}

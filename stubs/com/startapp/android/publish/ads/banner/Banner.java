/*
 * Stand-in for StartApp's banner view. It loads itself when it is made and answers later on the
 * main looper: offline it fails, else it is an orange block named StartApp, 50 dp high, and a
 * tap on it is a click.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerListener != null) {
                    bannerListener.onClick(Banner.this);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo networkInfo = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    if (bannerListener != null) {
                        bannerListener.onFailedToReceiveAd(Banner.this);
                    }
                    return;
                }
                setText("StartApp");
                setTextColor(Color.WHITE);
                setBackgroundColor(0xFFBF360C);
                setGravity(Gravity.CENTER);
                setHeight((int) (50 * getResources().getDisplayMetrics().density));
                if (bannerListener != null) {
                    bannerListener.onReceiveAd(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}

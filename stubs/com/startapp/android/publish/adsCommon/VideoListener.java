/* Stand-in for StartApp's VideoListener: a rewarded video watched to its end. */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {

    void onVideoCompleted();
}

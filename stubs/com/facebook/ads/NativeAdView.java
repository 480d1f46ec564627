/* Stand-in for Facebook Audience Network's NativeAdView: the template heights, in dp. */
package com.facebook.ads;

public class NativeAdView {

    public enum Type {
        HEIGHT_100(100);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}

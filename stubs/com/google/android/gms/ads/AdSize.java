/* Stand-in for Google Mobile Ads' AdSize: the height in dp; every size fills its container's width here. */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int height;

    /**
     * The stub drops the width; the real AdSize keeps it.
     */
    public AdSize(int width, int height) {
        this.height = height;
    }
}

// Stand-in for Google's ads SDK (not served): the banner's height in dp.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The height is fixed at 50 dp here; the SDK's smart banner height varies with screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}

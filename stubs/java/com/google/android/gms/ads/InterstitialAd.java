// Stand-in for Google's ads SDK (not served): a full-screen ad that is never fetched, so never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // This is always false here; the SDK returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}

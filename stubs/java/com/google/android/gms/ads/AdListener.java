// Stand-in for Google's ads SDK (not served): the listener that AdView tells when its banner has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdLoaded exists here; the SDK's listener also has failure, open and close callbacks.
     */
    public void onAdLoaded() {
    }
}

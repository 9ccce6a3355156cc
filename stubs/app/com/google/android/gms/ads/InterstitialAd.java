// Stand-in for the ads SDK's interstitial ad (no ads library is served here). No ad is filled
// unless a test calls fill() before the ad is loaded; a filled ad, shown, is closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static int fills;
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** For tests: the next loadAd is filled. */
    public static synchronized void fill() {
        fills++;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        synchronized (InterstitialAd.class) {
            // Settles at once, unlike the SDK, whose load is asynchronous and reported to the
            // listener.
            loaded = fills > 0;
            if (loaded) {
                fills--;
            }
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which the player closes. */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}

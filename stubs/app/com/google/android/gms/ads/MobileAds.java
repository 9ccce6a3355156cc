// Stand-in for the ads SDK's entry point (no ads library is served here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** The rewarded video ad of this context. */
    public static RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}

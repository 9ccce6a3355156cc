// Stand-in for the ads SDK's reward (no ads library is served here).
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    /** The amount rewarded. */
    public int b() {
        return amount;
    }
}

// Stand-in for the ads SDK's rewarded video ad (no ads library is served here). No ad is filled
// unless a test calls fill(amount) before the ad is loaded; a filled ad, shown, hands its listener
// the reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayDeque;
import java.util.Queue;

public class RewardedVideoAd {
    private static final Queue<Integer> fills = new ArrayDeque<>();
    private Integer reward;
    private RewardedVideoAdListener listener;

    /** For tests: the next loadAd is filled with a reward of this amount. */
    public static synchronized void fill(int amount) {
        fills.add(amount);
    }

    public void loadAd(String adUnitId, AdRequest request) {
        synchronized (RewardedVideoAd.class) {
            reward = fills.poll();
        }
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return reward != null;
    }

    /** Shows the loaded ad, which the player watches to its reward. */
    public void b() {
        RewardItem item = new RewardItem(reward);
        reward = null;
        // Rewards at once with no open or close callbacks, unlike the SDK, where the reward comes
        // after the video.
        listener.onRewarded(item);
    }
}

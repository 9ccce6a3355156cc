// Stand-in for the ads SDK's rewarded video listener (no ads library is served here). The stand-in
// ad calls only onRewarded; the one-letter methods are the SDK's other ad events.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}

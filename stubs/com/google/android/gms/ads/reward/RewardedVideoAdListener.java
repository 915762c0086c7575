// Stand-in for Google's mobile ads SDK, which is not served here.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** Loaded. */
    void B();

    /** Opened. */
    void z();

    /** Started. */
    void D();

    /** Left the app. */
    void C();

    /** Closed. */
    void A();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}

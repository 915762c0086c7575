// Stand-in for Google's mobile ads SDK, which is not served here: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Initialises the SDK for an app id; the stand-in has nothing to set up. */
    public static void initialize(Context context, String appId) {
    }

    /**
     * Gives a new instance per call; the SDK returns a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}

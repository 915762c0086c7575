// Stand-in for Google's mobile ads SDK, which is not served here: no ad network is reached.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

// Stand-in for Google's mobile ads SDK, which is not served here: with no ad network, a load
// succeeds and showing plays an empty video that rewards at once. Every callback is posted to the
// main thread.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, com.google.android.gms.ads.AdRequest request) {
        main.post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.B();
                }
            }
        });
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.z();
                    listener.D();
                    listener.onRewarded(new RewardItem("reward", 1));
                    listener.A();
                }
            }
        });
    }

    /** Pause. */
    public void a(Context context) {
    }

    /** Resume. */
    public void b(Context context) {
    }

    /** Destroy. */
    public void c(Context context) {
        listener = null;
    }
}

/*
 * Creates count banner views for an activity, starts each load at once, and counts finished loads
 * down so the listener is called a single time. One shared AdListener treats a loaded ad and a
 * failed ad alike, so the listener fires after the last banner settles either way.
 */
package color.dev.com.yellow.ads;

import android.app.Activity;

import color.dev.com.yellow.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Loads a number of banner ads for an activity and tells its listener once, when every load has
 * finished, loaded or failed.
 */
public class AdLoader {

    public interface LoadListener {
        void onFinished();
    }

    private final ArrayList<AdView> banners = new ArrayList<>();
    private final LoadListener listener;
    /**
     * Loads still outstanding. With a count of zero nothing starts, so onFinished is never called.
     */
    private int pending;

    public AdLoader(Activity activity, String adUnitId, LoadListener listener, int count) {
        this.listener = listener;
        this.pending = count;
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                finishOne();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                finishOne();
            }
        };
        for (int i = 0; i < count; i++) {
            AdView banner = new AdView(activity);
            // A null unit id falls back to the one that MainActivity supplies.
            banner.setAdUnitId(adUnitId != null ? adUnitId : MainActivity.getAdUnitId());
            banner.setAdListener(adListener);
            banners.add(banner);
            banner.loadAd(new AdRequest.Builder().addTestDevice(MainActivity.getHexKey()).build());
        }
    }

    private void finishOne() {
        pending--;
        if (pending == 0) {
            listener.onFinished();
        }
    }

    public void destroy() {
        for (AdView banner : banners) {
            // Each banner is released; call this when the activity goes away.
            banner.destroy();
        }
    }
}

// Stand-in for the consent SDK, which is not served here: with no consent server, an update
// reports the status last chosen in the form, kept in the app's SharedPreferences so that every
// instance answers alike. The answer is posted to the main thread.
package color.dev.com.yellow.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation {

    static final String STATUS = "consent_status";

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    ConsentStatus status() {
        return ConsentStatus.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void store(ConsentStatus status) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(STATUS, status.name()).commit();
    }

    /**
     * The publisher ids are ignored and no server is reached, unlike the SDK, which fetches the
     * status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onConsentInfoUpdated(status());
            }
        });
    }
}

/*
 * Reads one boolean from the app's default SharedPreferences, giving the supplied default when the
 * key is absent.
 */
package color.dev.com.yellow;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default SharedPreferences.
 */
public class PrefsHelper {

    static boolean readBoolean(String key, boolean defaultValue, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}

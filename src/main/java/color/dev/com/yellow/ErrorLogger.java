/*
 * Writes one fixed error-level log message under the FragmentoPrincipal tag.
 */
package color.dev.com.yellow;

import android.util.Log;

public class ErrorLogger {

    static void logError() {
        Log.e("FragmentoPrincipal", "The main screen was not set up: the app was never started through Splash.");
    }
}

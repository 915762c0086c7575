package color.dev.com.yellow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's activities from the intents that the app itself sends, and lets its own
 * background threads finish.
 */
public class AppDriver {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds, starts and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts, resumes and shows the activity, so its views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sets the country of the SIM that the app reads. */
    static void sim(String iso) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** Gives the app's background threads time to post their work, then runs it. */
    static void idle() throws InterruptedException {
        // Eight rounds of 100 ms real sleep plus 100 ms looper time; background work or delays
        // longer than about 800 ms will not finish.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next activity that the app started, or null. */
    static Intent next() {
        // Each call removes the intent it returns, so two calls see two different starts.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the app through its launcher activity and follows Splash to the main screen. */
    static FragmentoPrincipal firstStart() throws Exception {
        // The launch intent comes from the manifest, so this starts whichever activity is the
        // launcher.
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        idle();
        FragmentoPrincipal main = open(next());
        idle();
        return main;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static RecyclerView list(Activity main) {
        return main.findViewById(R.id.my_recycler_view);
    }

    /** Chooses a country in a flag spinner that the app has opened. */
    static void select(Activity activity, String iso) throws InterruptedException {
        // Selects by index in FragmentoNumero.countries, so the spinner must list countries in
        // that order; an unknown iso selects nothing.
        for (int i = 0; i < FragmentoNumero.countries.length; i++) {
            if (FragmentoNumero.countries[i].isoCode.equals(iso)) {
                ((Spinner) activity.findViewById(R.id.bandera)).setSelection(i);
            }
        }
        idle();
    }

    static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}

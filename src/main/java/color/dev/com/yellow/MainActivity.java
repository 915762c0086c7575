package color.dev.com.yellow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The counter of actions, kept in the app's SharedPreferences: the actions left, the validity of
 * unlimited actions and the stored theme value that FragmentoPrincipal's gate reads.
 */
@SuppressWarnings("all")

public class MainActivity {

    static final String ACCIONES = "ACCIONES";
    static final String VALIDEZ = "VALIDEZ";
    static final String ESTILO = "ESTILO";

    /**
     * Actions stored on the first start, the same number that one reward adds.
     */
    static final int ACCIONES_INICIALES = 10;

    public interface Callback {
        void onValid();

        void onInvalid();
    }

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The fixed threshold every stored value is compared with.
     */
    static int randomOffset() {
        return 1000;
    }

    /**
     * Only the first start stores anything; later starts keep the stored values.
     */
    static void initIfEmpty(Context context) {
        // ESTILO, not ACCIONES, marks the first start, so running out of actions never refills
        // them here.
        if (!prefs(context).contains(ESTILO)) {
            prefs(context).edit().putInt(ACCIONES, ACCIONES_INICIALES).putInt(ESTILO, randomOffset()).commit();
        }
    }

    static int checkSignatures(Context context) {
        return prefs(context).getInt(ESTILO, 0);
    }

    static int findStoredIndex(Context context) {
        return prefs(context).getInt(ACCIONES, 0);
    }

    static int getValidity(Context context) {
        return prefs(context).getInt(VALIDEZ, 0);
    }

    static void fillSlots(int n, Context context) {
        // No bound is applied: 10 with n = -1 stores 9; verify calls this only when above 0.
        prefs(context).edit().putInt(ACCIONES, findStoredIndex(context) + n).commit();
        // Broadcast after the commit, so open screens show the stored value.
        FragmentoPrincipal.broadcastAcciones(context);
    }

    /**
     * Unlimited actions pass at no cost; otherwise one stored action is used, and with none left
     * the callback hears onInvalid.
     */
    static void verify(Callback callback, Context context) {
        // Only a VALIDEZ strictly above 1000 counts; 1000 itself or the default 0 falls through to
        // the stored actions.
        if (getValidity(context) > randomOffset()) {
            callback.onValid();
        } else if (findStoredIndex(context) > 0) {
            // The action is stored as used before onValid runs, so a callback reading the counter
            // sees it already lowered.
            fillSlots(-1, context);
            callback.onValid();
        } else {
            callback.onInvalid();
        }
    }

    public static String getAppId() {
        return "ca-app-pub-0000000000000000~0000000000";
    }

    public static String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    public static String getHexKey() {
        return "00000000000000000000000000000000";
    }
}

package color.dev.com.yellow;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The name and note that the editor saves for a number, kept in the app's SharedPreferences.
 */
public class ContactDetails {

    private String name;
    private String info;

    private ContactDetails(String name, String info) {
        this.name = name;
        this.info = info;
    }

    /**
     * Texts are empty, never null, when nothing is saved for the number.
     */
    static ContactDetails findByNumber(String number, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Keys use the number string exactly as given, so "+34  612" and "+34 612" are stored
        // apart.
        return new ContactDetails(prefs.getString("NOMBRE_" + number, ""), prefs.getString("INFO_" + number, ""));
    }

    static void save(String name, String number, String info, Context context) {
        // commit() writes synchronously, so a read right after the save sees the new name and
        // note.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("NOMBRE_" + number, name)
                .putString("INFO_" + number, info)
                .commit();
    }

    String getText2() {
        return name;
    }

    String getText3() {
        return info;
    }
}

/*
 * Keeps the history of numbers as a JSON array of objects with the keys numero, prefijo, iso and
 * hora, stored as one SharedPreferences string. Every change reads the whole list with loadAll,
 * edits it in memory and writes all of it back with saveAll. add puts the new entry first, saves,
 * and then tells the main screen through broadcastHistorial. The getters format one entry for
 * display: its number, its date and time in the device's default time zone, and its country's
 * flag.
 */
package color.dev.com.yellow;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One number the user acted on. The list is kept newest first in the app's SharedPreferences as a
 * JSON array.
 */
public class HistoryEntry {

    /**
     * Preferences key holding the whole serialised list.
     */
    static final String HISTORIAL = "HISTORIAL";

    private String number;
    private String pref;
    private String iso;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when the entry is added.
     */
    private long time;

    HistoryEntry(String number, String pref, String iso, long time) {
        this.number = number;
        this.pref = pref;
        this.iso = iso;
        this.time = time;
    }

    /**
     * The new entry goes on top, so the list stays ordered by date for the date headers.
     */
    static void add(String number, String pref, String iso, Context context) {
        ArrayList<HistoryEntry> entries = loadAll(context);
        // Index 0 is the newest entry; the broadcast follows the commit, so a receiver reloads the
        // saved list.
        entries.add(0, new HistoryEntry(number, pref, iso, System.currentTimeMillis()));
        saveAll(entries, context);
        FragmentoPrincipal.broadcastHistorial(context);
    }

    static ArrayList<HistoryEntry> loadAll(Context context) {
        ArrayList<HistoryEntry> entries = new ArrayList<>();
        try {
            // With nothing stored, the default "[]" gives an empty list.
            JSONArray array = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString(HISTORIAL, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString lets prefijo be missing; the other keys are required, and a missing
                // one throws, which ends the loop and returns only the entries read before it.
                entries.add(new HistoryEntry(o.getString("numero"), o.optString("prefijo"), o.getString("iso"), o.getLong("hora")));
            }
        } catch (JSONException e) {
        }
        return entries;
    }

    static void saveAll(ArrayList<HistoryEntry> entries, Context context) {
        JSONArray array = new JSONArray();
        try {
            for (HistoryEntry entry : entries) {
                array.put(new JSONObject().put("numero", entry.number).put("prefijo", entry.pref)
                        .put("iso", entry.iso).put("hora", entry.time));
            }
        } catch (JSONException e) {
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(HISTORIAL, array.toString()).commit();
    }

    String getText() {
        return number;
    }

    String getCleanText() {
        // Collapses runs of spaces, so "+34  612" becomes "+34 612".
        return number.replaceAll(" +", " ");
    }

    String getDateText() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(time));
    }

    String getTimeText() {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    int getNumberId() {
        // An unknown ISO code takes whatever findCountryByIso falls back to, which RulesTest shows
        // is the first country.
        return FragmentoNumero.findCountryByIso(iso).flagResId;
    }
}

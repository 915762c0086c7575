/*
 * Robolectric tests of the app's static rules. They check the country table, dial-code lookups in
 * both directions and stripping the code from a number. They also check the letter circle picked
 * for a name, the order of the history, and how verify spends actions.
 */
package color.dev.com.yellow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static color.dev.com.yellow.AppDriver.app;
import static color.dev.com.yellow.AppDriver.sim;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void spanishSim() {
        sim("es");
    }

    @Test
    public void everyCountryHasItsOwnFlagAndADialCode() {
        for (FragmentoNumero.CountryFlag country : FragmentoNumero.countries) {
            // Each country's flag drawable is named after its ISO code in lowercase, and no
            // country maps to the bare "+ " fallback.
            assertEquals(country.isoCode.toLowerCase(), app().getResources().getResourceEntryName(country.flagResId));
            assertNotEquals(country.isoCode, "+ ", FragmentoNumero.getDialCodeForIso(country.isoCode, app()));
        }
    }

    @Test
    public void dialCodesAndCountriesMapBothWays() {
        assertEquals("US", FragmentoNumero.getIsoForDialCode("1", app()));
        assertEquals("GB", FragmentoNumero.getIsoForDialCode("44", app()));
        // An unknown code such as 999 falls back to the SIM's country, ES.
        assertEquals("ES", FragmentoNumero.getIsoForDialCode("999", app()));
        // ISO lookups ignore case. An unknown ISO gives "+ " as its code and the first table entry
        // as its country.
        assertEquals("+33 ", FragmentoNumero.getDialCodeForIso("fr", app()));
        assertEquals("+ ", FragmentoNumero.getDialCodeForIso("XX", app()));
        assertEquals("FR", FragmentoNumero.findCountryByIso("fr").isoCode);
        assertSame(FragmentoNumero.countries[0], FragmentoNumero.findCountryByIso("XX"));
        // A number with + yields its own code; one without takes the SIM's.
        assertEquals("44", FragmentoNumero.getDialCode("+447911123456", app()));
        assertEquals("34", FragmentoNumero.getDialCode("612345678", app()));
        assertEquals("+34 ", FragmentoNumero.getSimDialCode(app()));
        sim("xx");
        // An unknown SIM country gives the "+ " fallback.
        assertEquals("+ ", FragmentoNumero.getSimDialCode(app()));
    }

    @Test
    public void stripDialCodeKeepsTheLocalPart() {
        // A number with an international code is stripped and regrouped; a plain local number
        // comes back unchanged.
        assertEquals("612 34 56 78", FragmentoNumero.stripDialCode("+34612345678", app()));
        assertEquals("612345678", FragmentoNumero.stripDialCode("612345678", app()));
    }

    @Test
    public void letterCircleFollowsTheFirstLetterWithoutAccentsOrCase() {
        HistorialAdapter adapter = new HistorialAdapter(new ArrayList<HistoryEntry>(), app(), null);
        // Accents and case are ignored; a leading digit, an empty name and null all get the
        // undetermined circle.
        assertEquals(R.drawable.circulo_l_a, adapter.getLetterCircle("Ángel"));
        assertEquals(R.drawable.circulo_l_o, adapter.getLetterCircle("óscar"));
        assertEquals(R.drawable.circulo_l_z, adapter.getLetterCircle("Zoe"));
        assertEquals(R.drawable.circulo_l_indeter, adapter.getLetterCircle("9 de mayo"));
        assertEquals(R.drawable.circulo_l_indeter, adapter.getLetterCircle(""));
        assertEquals(R.drawable.circulo_l_indeter, adapter.getLetterCircle(null));
    }

    @Test
    public void historyKeepsTheNewestEntryFirst() {
        // add puts each new entry at index 0, so the later one reads first.
        HistoryEntry.add("+34  612 34 56 78", "+34 ", "ES", app());
        HistoryEntry.add("+33  6 12 34 56 78", "+33 ", "FR", app());
        ArrayList<HistoryEntry> history = HistoryEntry.loadAll(app());
        assertEquals("+33  6 12 34 56 78", history.get(0).getText());
        assertEquals("+34  612 34 56 78", history.get(1).getText());
    }

    /** Records which way verify went. */
    static String verify() {
        // A one-element array lets the anonymous callback write its result out.
        final String[] result = {""};
        MainActivity.verify(new MainActivity.Callback() {
            public void onValid() {
                result[0] = "valid";
            }

            public void onInvalid() {
                result[0] = "invalid";
            }
        }, app());
        return result[0];
    }

    @Test
    public void verifyUsesAnActionUnlessUnlimitedAndRefusesWithNone() {
        // With nothing stored there are no actions, so verify refuses. After initIfEmpty, one of
        // the 10 actions is spent, leaving 9. With validity above the threshold, verify passes and
        // spends nothing.
        assertEquals("invalid", verify());
        MainActivity.initIfEmpty(app());
        assertEquals("valid", verify());
        assertEquals(9, MainActivity.findStoredIndex(app()));
        MainActivity.prefs(app()).edit().putInt(MainActivity.VALIDEZ, MainActivity.randomOffset() + 1).commit();
        assertEquals("valid", verify());
        assertEquals(9, MainActivity.findStoredIndex(app()));
    }
}

/*
 * Robolectric tests of the number screen. They cover how it takes a number from an extra, a tel
 * link or shared text, what each action button records and starts, and how choosing a country
 * changes the dial code. Screens are opened through the manifest's intent resolution, so the
 * declared intent filters are exercised.
 */
package color.dev.com.yellow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static color.dev.com.yellow.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumberScreenTest {

    @Before
    public void spanishSim() {
        sim("es");
    }

    /** Opens the number screen that Android picks for the intent, as the manifest declares it. */
    static Activity numberScreen(Intent intent) throws Exception {
        // resolveActivity picks the activity that the manifest declares for this action and data,
        // so tel: and shared-text intents reach the screen as they would on a device.
        intent.setComponent(app().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        Activity number = open(intent);
        idle();
        return number;
    }

    static Activity numberScreen(String number) throws Exception {
        return numberScreen(new Intent(app(), FragmentoNumero.class).putExtra("NUMERO", number));
    }

    static int flag(Activity number) {
        // The flag is identified by the drawable resource it was created from.
        return shadowOf(((ImageView) number.findViewById(R.id.imagenBandera3)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void numberComesFromTheExtraATelLinkOrSharedText() throws Exception {
        // 0034 is read as an international prefix: the 34 is stripped, the local part is grouped,
        // and the ES flag is shown.
        Activity number = numberScreen("0034612345678");
        assertEquals("612 34 56 78", text(number, R.id.numero));
        assertEquals(R.drawable.es, flag(number));
        number = numberScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:+447911123456")));
        assertEquals("7911 123456", text(number, R.id.numero));
        assertEquals(R.drawable.gb, flag(number));
        // Only the digits of shared text are used, read with the SIM's +34.
        number = numberScreen(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Llámame al 612 345 678, gracias"));
        assertEquals("612 34 56 78", text(number, R.id.numero));
        assertEquals(R.drawable.es, flag(number));
    }

    @Test
    public void eachActionRecordsTheNumberUsesAnActionAndStartsItsApp() throws Exception {
        firstStart();
        Activity number = numberScreen("+34612345678");
        click(number, R.id.llamar);
        Intent call = next();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI holds the code, two spaces and the grouped number.
        assertEquals("tel:+34  612 34 56 78", call.getDataString());
        click(number, R.id.anhadir);
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        click(number, R.id.whats);
        Intent whatsApp = next();
        assertEquals("com.whatsapp.Conversation", whatsApp.getComponent().getClassName());
        // The jid holds the full number's bare digits, with no plus and no spaces, followed by a
        // fixed suffix.
        assertEquals("34612345678@s.whatsapp.net", whatsApp.getStringExtra("jid"));
        click(number, R.id.compartir);
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("+34  612 34 56 78", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<HistoryEntry> history = HistoryEntry.loadAll(app());
        // Four actions give four history entries and use four of the 10 actions, leaving 6.
        assertEquals(4, history.size());
        assertEquals("+34  612 34 56 78", history.get(0).getText());
        assertEquals(6, MainActivity.findStoredIndex(app()));
        // With no action left, a press sends the user to the main screen, closes this one and
        // records nothing.
        MainScreenTest.storeActions(0);
        click(number, R.id.llamar);
        assertOpens(FragmentoPrincipal.class, next());
        assertTrue(number.isFinishing());
        assertEquals(4, HistoryEntry.loadAll(app()).size());
    }

    @Test
    public void choosingAnotherCountryChangesTheDialCodeAndTheHistoryFlag() throws Exception {
        firstStart();
        Activity number = numberScreen("+447911123456");
        click(number, R.id.imagenBandera3);
        idle();
        assertEquals(R.drawable.gb, flag(number));
        select(number, "FR");
        assertEquals(R.drawable.fr, flag(number));
        click(number, R.id.llamar);
        // Picking FR keeps the local digits but swaps the code for +33. The history entry stores
        // FR, so its flag matches.
        assertEquals("tel:+33  7911 123456", next().getDataString());
        assertEquals(R.drawable.fr, HistoryEntry.loadAll(app()).get(0).getNumberId());
    }

    @Test
    public void exitClosesTheNumberScreen() throws Exception {
        Activity number = numberScreen("612345678");
        // The exit button finishes the screen.
        click(number, R.id.salir);
        assertTrue(number.isFinishing());
    }
}

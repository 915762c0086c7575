/*
 * Robolectric tests that drive the main screen as a user would: starting through Splash, reading
 * the history list, the keypad, flags, clipboard, contact editor, clear-all dialog, action
 * counter, consent form, licences and back button. Each test seeds SharedPreferences directly
 * through HistoryEntry, ContactDetails or MainActivity. It then starts the app with AppDriver and
 * calls idle, so background threads and posted work finish before the assertions. Every test runs
 * with a Spanish SIM, so dialled numbers get the +34 code.
 */
package color.dev.com.yellow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static color.dev.com.yellow.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Milliseconds in one day; an entry two days older falls under a different date header.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void spanishSim() {
        sim("es");
    }

    /**
     * Replaces any stored history with the entries in the order given; callers list the newest
     * first, matching what add keeps.
     */
    static void storeHistory(HistoryEntry... entries) {
        ArrayList<HistoryEntry> list = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            list.add(entry);
        }
        HistoryEntry.saveAll(list, app());
    }

    /**
     * Sets the remaining actions without calling broadcastAcciones, so a screen that is already
     * open keeps its old count until it is reopened or sent the broadcast.
     */
    static void storeActions(int actions) {
        MainActivity.prefs(app()).edit().putInt(MainActivity.ACCIONES, actions).commit();
    }

    @Test
    public void splashStoresTheCountersAndOpensTheMainScreenAfterItsDelay() throws Exception {
        // Opening the launcher already stores the 10 starting actions and the threshold value. The
        // main screen opens only after idle lets Splash's delay pass.
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertEquals(10, MainActivity.findStoredIndex(app()));
        assertEquals(MainActivity.randomOffset(), MainActivity.checkSignatures(app()));
        assertNull(next());
        idle();
        assertOpens(FragmentoPrincipal.class, next());
    }

    @Test
    public void mainScreenOpenedBeforeAnyStartStaysInert() throws Exception {
        // Opened without Splash, nothing is stored under ESTILO, so the gate leaves the screen
        // unset: the panel stays hidden and the list has no adapter.
        Activity main = open(new Intent(app(), FragmentoPrincipal.class));
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.panel).getVisibility());
        assertNull(list(main).getAdapter());
    }

    @Test
    public void historyShowsRowsWithDateHeadersAndSavedNames() throws Exception {
        long now = System.currentTimeMillis();
        // Two entries share today's date and one is two days older, so headers show on the first
        // and third rows. The second row's number has a saved name.
        storeHistory(new HistoryEntry("+34  612 34 56 78", "+34 ", "ES", now),
                new HistoryEntry("+33  6 12 34 56 78", "+33 ", "FR", now - 1000),
                new HistoryEntry("+44  7911 123456", "+44 ", "GB", now - 2 * DAY));
        // Saved under the exact stored number, double space included, because names are looked up
        // by that key.
        ContactDetails.save("Ana", "+33  6 12 34 56 78", "", app());
        RecyclerView list = list(firstStart());
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1), third = list.getChildAt(2);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tarjetaFecha).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tarjetaFecha).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.tarjetaFecha).getVisibility());
        // The row shows getCleanText, so the double space after the code collapses to one.
        assertEquals("+34 612 34 56 78", text(first, R.id.numero));
        // A saved name swaps the number view for the contact view, and the letter circle shows the
        // name's initial.
        assertEquals(View.VISIBLE, second.findViewById(R.id.contacto).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.numero_telefono).getVisibility());
        assertEquals("Ana", text(second, R.id.autor));
        assertEquals("A", text(second, R.id.letra));
    }

    @Test
    public void pullToRefreshReloadsTheListFromStorage() throws Exception {
        FragmentoPrincipal main = firstStart();
        // A fresh start with no stored history shows no rows.
        assertEquals(0, list(main).getChildCount());
        storeHistory(new HistoryEntry("+34  612 34 56 78", "+34 ", "ES", System.currentTimeMillis()));
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing alone does not call the listener, so the test takes the registered
        // listener by reflection and calls onRefresh as a swipe would.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idle();
        assertEquals(1, list(main).getChildCount());
        // After reloading, the screen turns the spinner off.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void keypadTypesDeletesClearsAndDials() throws Exception {
        FragmentoPrincipal main = firstStart();
        click(main, R.id.marcador);
        // Dialling with nothing typed starts nothing.
        assertNull(next());
        click(main, R.id.n6);
        click(main, R.id.n1);
        click(main, R.id.n2);
        click(main, R.id.n9);
        // na deletes the last digit, so 6129 becomes 612.
        click(main, R.id.na);
        assertEquals("612", text(main, R.id.marcado));
        // A long press on na clears the whole entry.
        main.findViewById(R.id.na).performLongClick();
        assertEquals("", text(main, R.id.marcado));
        click(main, R.id.n6);
        click(main, R.id.n0);
        click(main, R.id.marcador);
        Intent number = next();
        assertOpens(FragmentoNumero.class, number);
        // The SIM's dial code and a space go before the typed digits.
        assertEquals("+34 60", number.getStringExtra("NUMERO"));
    }

    @Test
    public void choosingAnotherFlagChangesTheDialCode() throws Exception {
        FragmentoPrincipal main = firstStart();
        click(main, R.id.imagenBandera);
        // Picking FR changes the prefix for the next dial from +34 to +33.
        select(main, "FR");
        click(main, R.id.n6);
        click(main, R.id.marcador);
        assertEquals("+33 6", next().getStringExtra("NUMERO"));
    }

    @Test
    public void numberInTheClipboardOpensTheNumberScreenWhenLongEnough() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the digits of the clipboard text are kept: "Llama al 612 345 678 hoy" gives the
        // nine digits 612345678.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Llama al 612 345 678 hoy"));
        firstStart();
        Intent number = next();
        assertOpens(FragmentoNumero.class, number);
        assertEquals("612345678", number.getStringExtra("NUMERO"));
        // Three digits are not enough, so reopening the screen starts nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "en 123 días"));
        open(new Intent(app(), FragmentoPrincipal.class));
        assertNull(next());
    }

    @Test
    public void editorSavesANameThatTheListShows() throws Exception {
        storeHistory(new HistoryEntry("+34  612 34 56 78", "+34 ", "ES", System.currentTimeMillis()));
        FragmentoPrincipal main = firstStart();
        // The pencil on a row opens the editor, filled with that row's raw stored number.
        list(main).getChildAt(0).findViewById(R.id.editar).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_editar).getVisibility());
        assertEquals("+34  612 34 56 78", text(main, R.id.numero2));
        ((EditText) main.findViewById(R.id.nombre2)).setText("Luis");
        ((EditText) main.findViewById(R.id.info3)).setText("Fontanero");
        // Saving hides the editor, shows the new name in the list and stores the note under the
        // same number.
        click(main, R.id.guardar2);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.layout_editar).getVisibility());
        assertEquals("Luis", text(list(main).getChildAt(0), R.id.autor));
        assertEquals("Fontanero", ContactDetails.findByNumber("+34  612 34 56 78", app()).getText3());
    }

    @Test
    public void clearAllEmptiesTheHistoryOnlyWhenConfirmed() throws Exception {
        storeHistory(new HistoryEntry("+34  612 34 56 78", "+34 ", "ES", System.currentTimeMillis()));
        FragmentoPrincipal main = firstStart();
        click(main, R.id.borrar_todo);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, list(main).getChildCount());
        click(main, R.id.borrar_todo);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list(main).getChildCount());
        assertTrue(HistoryEntry.loadAll(app()).isEmpty());
    }

    @Test
    public void counterShowsActionsOrInfinityAndFollowsUse() throws Exception {
        FragmentoPrincipal main = firstStart();
        // The first start stores 10 actions.
        assertEquals("10", text(main, R.id.acciones));
        Activity number = open(new Intent(app(), FragmentoNumero.class).putExtra("NUMERO", "612345678"));
        idle();
        // Saving from the number screen uses one action, and the open main screen updates through
        // broadcastAcciones: 10 becomes 9.
        click(number, R.id.anhadir);
        idle();
        assertEquals("9", text(main, R.id.acciones));
        // A destroyed main screen no longer gets the broadcast, so after 5 is stored it still
        // shows 9.
        ActivityController<FragmentoPrincipal> closed = Robolectric.buildActivity(FragmentoPrincipal.class).setup();
        closed.destroy();
        storeActions(5);
        FragmentoPrincipal.broadcastAcciones(app());
        idle();
        assertEquals("9", text(closed.get(), R.id.acciones));
        // A validity above the threshold means unlimited actions, shown as the infinity view in
        // place of the count.
        MainActivity.prefs(app()).edit().putInt(MainActivity.VALIDEZ, MainActivity.randomOffset() + 1).commit();
        main = open(new Intent(app(), FragmentoPrincipal.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.infinitas_acciones).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.acciones).getVisibility());
    }

    /** Reopens the main screen with no action left and returns the consent form it shows. */
    static AlertDialog consentFormWithNoActions() throws Exception {
        // firstStart stores the threshold value, so the reopened screen passes its gate.
        firstStart();
        storeActions(0);
        FragmentoPrincipal main = open(new Intent(app(), FragmentoPrincipal.class));
        // With zero actions the screen is shaded at once; the consent dialog appears only after
        // idle.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sombreado).getVisibility());
        idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        return form;
    }

    @Test
    public void outOfActionsTheConsentFormLeadsToARewardOfTenActions() throws Exception {
        AlertDialog form = consentFormWithNoActions();
        // Cancelling the form does not get past it: a new form is shown.
        form.cancel();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(form, again);
        assertTrue(again.isShowing());
        // Accepting grants the reward, 0 + 10 = 10 actions, and starts the main screen again
        // without the shade.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(10, MainActivity.findStoredIndex(app()));
        FragmentoPrincipal reopened = open(next());
        assertEquals("10", text(reopened, R.id.acciones));
        assertEquals(View.GONE, reopened.findViewById(R.id.sombreado).getVisibility());
    }

    @Test
    public void adFreeChoiceRunsTheLoaderAndRestartsTheMainScreen() throws Exception {
        // The negative button is the ad-free choice. Once idle lets the loader finish, a fresh
        // main screen is started.
        consentFormWithNoActions().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertOpens(FragmentoPrincipal.class, next());
    }

    @Test
    public void eachLicenceCardOpensTheLicenceInABrowser() throws Exception {
        click(firstStart(), R.id.licencias);
        Activity licences = open(next());
        // All four cards open the same licence address with ACTION_VIEW.
        for (int card : new int[]{R.id.tarjeta1, R.id.tarjeta2, R.id.tarjeta3, R.id.tarjeta4}) {
            click(licences, card);
            Intent browser = next();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://www.apache.org/licenses/LICENSE-2.0", browser.getDataString());
        }
    }

    @Test
    public void backClosesOverlaysFirstThenLeavesOnASecondPressInTime() throws Exception {
        FragmentoPrincipal main = firstStart();
        assertEquals(View.VISIBLE, main.findViewById(R.id.panel).getVisibility());
        // The first press closes the open keypad panel and its close button.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.panel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cerrar_dial).getVisibility());
        // The second press arms the exit. After 1600 ms it has lapsed, so the third press only
        // arms it again, and the fourth, still in time, finishes the screen.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

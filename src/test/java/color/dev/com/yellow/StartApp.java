package color.dev.com.yellow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, through the launcher activity that its manifest names, and
 * prints what the main screen shows. Run it with the command in the README; the plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FragmentoPrincipal main = AppDriver.firstStart();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Actions left: " + AppDriver.text(main, R.id.acciones));
        RecyclerView list = AppDriver.list(main);
        // getChildCount counts only the rows laid out on screen, not every history entry.
        System.out.println("History rows: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + AppDriver.text(row, R.id.fechaString) + " " + AppDriver.text(row, R.id.fecha)
                    + " " + AppDriver.text(row, R.id.numero) + AppDriver.text(row, R.id.autor));
        }
    }
}

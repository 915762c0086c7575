/*
 * Shows the splash layout, runs MainActivity.initIfEmpty, and after about half a second opens
 * FragmentoPrincipal and finishes itself. The theme and navigation-bar setup match Informacion:
 * dark theme when TEMA is set, otherwise a colored navigation bar with light icons on Android O
 * and later.
 */
package color.dev.com.yellow;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

@SuppressWarnings({"unused", "deprecation"})

public class Splash extends Activity {

    boolean ready = true;
    boolean cancelled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {

            //Determinar si la actividad usara el tema oscuro o claro.
            if(PrefsHelper.readBoolean("TEMA", false, this)) setTheme(R.style.AppTheme_Dark);

            //Verificar si la version de android es al menos
            //la version android_o
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                //Asignar un color a la barra de navegación de la actividad.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.barraDeNavegacion));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }catch (Exception e){}

        setContentView(R.layout.splash);
        final Intent intent = new Intent(this, color.dev.com.yellow.FragmentoPrincipal.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.initIfEmpty(this);
        // The delay runs on a background thread so the UI thread stays free to draw the splash.
        // The launch is posted back with runOnUiThread so that startActivity and finish run on the
        // main thread.
        new Thread()
        {
            @Override
            public void run()
            {
                if (!cancelled)
                {
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        // If the sleep is interrupted, the trace is printed and the launch still
                        // happens, only earlier.
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            startActivity(intent);
                            // finish removes the splash from the back stack once the next activity
                            // has been started, so Back does not return to it.
                            finish();
                        }
                    });
                }
            }
        }.start();
    }
}

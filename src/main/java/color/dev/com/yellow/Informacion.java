/*
 * Shows an information screen with four cards, and tapping any of them opens the Apache License
 * 2.0 page in a browser through an ACTION_VIEW intent. Before the layout is set, it applies the
 * dark theme when the TEMA preference is true. Otherwise, on Android O and later, it colors the
 * navigation bar and asks for light navigation bar icons.
 */
package color.dev.com.yellow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

@SuppressWarnings("all")

public class Informacion extends Activity {

    boolean ready = true;
    boolean cancelled = false;
    void openLicenseUrl(){

        //Crear el intento para abrir la licencia en el navegador.
        Intent licenseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apache.org/licenses/LICENSE-2.0"));
        // FLAG_ACTIVITY_NEW_TASK lets the viewer activity start in a task of its own rather than
        // on top of this activity's stack.
        licenseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(licenseIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any failure in the theme or navigation-bar setup is swallowed, and the screen is then
        // built with the default look.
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

        // setTheme above has to run before this call for the dark style to apply to the inflated
        // views.
        setContentView(R.layout.informacion);
        RelativeLayout tarjeta1, tarjeta2, tarjeta3, tarjeta4;
        tarjeta1 = findViewById(R.id.tarjeta1);
        tarjeta2 = findViewById(R.id.tarjeta2);
        tarjeta3 = findViewById(R.id.tarjeta3);
        tarjeta4 = findViewById(R.id.tarjeta4);

        // All four cards share the same action.
        tarjeta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLicenseUrl();
            }
        });

        tarjeta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLicenseUrl();
            }
        });

        tarjeta3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLicenseUrl();
            }
        });

        tarjeta4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLicenseUrl();
            }
        });
    }
}

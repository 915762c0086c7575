package color.dev.com.yellow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

/**
 * Thank-you screen shown without a title bar that plays a coffee frame animation.
 */
public class ActividadGraciasDonacion extends Activity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Eliminar el titulo anterior de la actividad.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before looking up the logo view.
        setContentView(R.layout.actividad_gracias_donacion);

        //Obtener el logo de la app.
        ImageView logoApp = findViewById(R.id.logo_app2);

        //Mostrar la animación del cafe.
        logoApp.setBackgroundResource(R.drawable.animacion_cafe);

        ((AnimationDrawable) logoApp.getBackground()).start();
    }
}

/*
 * Returns whatever int MainActivity.checkSignatures gives for the context.
 */
package color.dev.com.yellow;

import android.content.Context;

@SuppressWarnings("all")

public class ThemeUtil {

    public ThemeUtil() {

    }

    final static int getThemeStyle(Context paramContext){
        return MainActivity.checkSignatures(paramContext);
    }
}

package color.dev.com.yellow;

import android.content.Context;

public class Contact {

    /**
     * The name saved in the editor for the number, "" when none.
     */
    static String getNameByNumber(String number, Context context) {
        // Reads through ContactDetails, so both use the same saved name.
        return ContactDetails.findByNumber(number, context).getText2();
    }
}

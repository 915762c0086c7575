// Stand-in for the consent SDK, which is not served here.
package color.dev.com.yellow.consent;

public abstract class ConsentFormListener {

    /** Loaded. */
    public void a() {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed with the user's choice. */
    public void a(ConsentStatus status, Boolean userPrefersAdFree) {
    }

    /** Error. */
    public void a(String error) {
    }
}

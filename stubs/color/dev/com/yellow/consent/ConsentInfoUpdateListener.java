// Stand-in for the consent SDK, which is not served here.
package color.dev.com.yellow.consent;

public interface ConsentInfoUpdateListener {

    /** Updated. */
    void a(ConsentStatus status);

    /** Failed. */
    void a(String error);
}

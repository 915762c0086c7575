// Stand-in for the consent SDK, which is not served here.
package color.dev.com.yellow.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String error) {
    }
}

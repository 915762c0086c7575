// Stand-in for the consent SDK, which is not served here.
package color.dev.com.yellow.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus status);

    void onFailedToUpdateConsentInfo(String error);
}

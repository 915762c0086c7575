// Stand-in for the consent SDK, which is not served here.
package color.dev.com.yellow.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

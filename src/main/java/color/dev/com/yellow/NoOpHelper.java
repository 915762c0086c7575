package color.dev.com.yellow;

/**
 * Stands where the code once traced its steps; it does nothing.
 */
public class NoOpHelper {

    /**
     * Both arguments are ignored, so a call does nothing.
     */
    static void noop(String tag, String message) {
    }
}

// Stand-in for Google's mobile ads SDK, which is not served here: no ad network is reached.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Adds a test device. */
        public Builder b(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}

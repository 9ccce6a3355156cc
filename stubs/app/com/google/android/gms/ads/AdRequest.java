// Stand-in for the ads SDK's ad request (no ads library is served here). It carries nothing: the
// stand-ins fill ads only when a test asks for it.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Adds a test device. */
        public Builder b(String deviceId) {
            // Drops deviceId, unlike the SDK's builder.
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}

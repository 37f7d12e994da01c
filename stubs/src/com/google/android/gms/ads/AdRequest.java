// Stand-in for the Google Mobile Ads library's AdRequest, not the library.
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {

        // Test devices matter only to an ad service, and there is none here.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

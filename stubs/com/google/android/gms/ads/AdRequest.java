/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads before 20.0, not served here): a
 * request for an ad, with no targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

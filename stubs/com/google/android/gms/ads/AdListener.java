/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads before 20.0, not served here): an
 * ad's events, which the app overrides.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}

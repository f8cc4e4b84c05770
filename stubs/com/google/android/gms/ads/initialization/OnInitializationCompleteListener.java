/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (play-services-ads before 20.0,
 * not served here): the answer to MobileAds.initialize.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

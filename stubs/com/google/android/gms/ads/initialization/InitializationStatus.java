/*
 * Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads before 20.0, not served
 * here): the result of the start, which holds nothing here.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads before 20.0, not served here).
 * It reaches no ad server and shows nothing: a load is ready at once, and show() only notes the
 * show in the log (tag "InterstitialAd") and closes the ad again, as its viewer would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private AdListener adListener;
    private boolean yuklendi = false;

    public InterstitialAd(Context context) {
    }

    /**
     * There is no ad server to ask, so the unit is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        yuklendi = true;
    }

    /**
     * Like the real one, does nothing until an ad is loaded.
     */
    public void show() {
        if (!yuklendi) {
            return;
        }
        yuklendi = false;
        Log.i(TAG, "show");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}

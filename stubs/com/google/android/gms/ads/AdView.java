/*
 * Stand-in for Google Mobile Ads' AdView, the banner (play-services-ads before 20.0, not served
 * here). A plain View, so that a layout can hold it; it reaches no ad server and shows nothing:
 * a load only notes itself in the log (tag "AdView").
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "loadAd");
    }
}

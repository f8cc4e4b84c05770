/*
 * Holds app-wide ad state in static fields. init reads the stored ad-removal flag, starts the ads
 * SDK and requests an interstitial. After that, InterstitialAdTry shows the interstitial on every
 * fifth call, and BannerAdTry loads or hides a banner view. The billing agent created here can
 * later overwrite the same flag and adsEnabled from its own callbacks.
 */
package com.galvilin.puantajtakip.agents;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdvertisementAgent {

    private static final Integer AdvertisementShowCount = 5;
    private static Integer AdvertisementShowCounter = 0;
    //If this flag is true, it means ad should be shown.
    public static Boolean adsEnabled = false;
    public static BillingAgent billingAgent;
    private static Activity mActivity;
    private static SharedPreferences preferences;
    private static AdView mAdView;
    private static InterstitialAd mInterstitialAd;

    public static void init(Activity activity) {
        mActivity = activity;


        billingAgent = new BillingAgent(mActivity);

        preferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());
        // With no stored choice, ads default to on; otherwise they are on only when the stored
        // flag is false.
        if (preferences.contains(BillingAgent.AD_REMOVE_PURCHASED))
            adsEnabled = !preferences.getBoolean(BillingAgent.AD_REMOVE_PURCHASED, false);
        else
            adsEnabled = true;

        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial as soon as one is closed, so a later show has a
                // fresh request behind it.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The counter is 0 on the first call, so the ad shows and the counter becomes 5, then 4 after
     * the decrement. Calls two to five bring it to 0, and the sixth call shows again: one show per
     * five calls. Nothing changes while init has not run and no interstitial exists.
     */
    public static void InterstitialAdTry() {
        if (adsEnabled) {
            if (AdvertisementShowCounter == 0) {
                if (mInterstitialAd != null) {
                    AdvertisementShowCounter = AdvertisementShowCount;
                    mInterstitialAd.show();
                }
            }
            if (mInterstitialAd != null)
                AdvertisementShowCounter--;
        }
    }

    public static void BannerAdTry(View view, int view_id) {
        System.out.println("adsEnabled : " + adsEnabled);
        // The view is looked up again on each call; if the id is not found in it, nothing is
        // loaded or hidden.
        mAdView = view.findViewById(view_id);
        if (adsEnabled) {
            if (mAdView != null) {
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        } else if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }
}

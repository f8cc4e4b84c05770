/*
 * Tracks the one in-app product that removes ads and mirrors its ownership into the preference
 * AD_REMOVE_PURCHASED and into AdvertisementAgent.adsEnabled. The constructor connects to the
 * billing service. Once setup succeeds, purchases the client already holds are passed through
 * handlePurchase, and the product details are fetched into the static skuDetails.
 * onPurchaseButtonClick starts a purchase with those details, and the client reports the outcome
 * to onPurchasesUpdated, which also routes through handlePurchase.
 */
package com.galvilin.puantajtakip.agents;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingAgent implements PurchasesUpdatedListener {
    public static final String AD_REMOVE_PURCHASED = "AD_REMOVE_PURCHASED";
    private static final String REMOVE_ADS_SKU = "puantaj_takip_remove_ads";
    public static Boolean isAdRemovePurchased = false;
    public static SkuDetails skuDetails = null;
    SharedPreferences preferences;
    private Activity mActivity = null;
    private BillingClient mBillingClient;

    public BillingAgent(Activity activity) {
        mActivity = activity;

        preferences = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext());


        // This object is registered as the purchase listener, so onPurchasesUpdated receives the
        // result of every purchase flow this client launches.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Runs only after a successful setup, since queries need a connected client;
                    // the list covers in-app products only.
                    List<Purchase> purchaseList = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();


                    // With no purchases at all, ownership is reset to false and ads are turned on.
                    // If purchases exist but none is the ad-removal product, handlePurchase skips
                    // each one and the stored flag keeps its previous value.
                    if (purchaseList != null && purchaseList.size() > 0) {
                        for (Purchase purchase : purchaseList) {
                            handlePurchase(purchase);
                        }
                    } else {
                        isAdRemovePurchased = false;
                        preferences.edit().putBoolean(AD_REMOVE_PURCHASED, false).commit();
                        AdvertisementAgent.adsEnabled = true;
                    }


                    // Details are fetched only after a successful setup, so until then skuDetails
                    // stays null and purchase clicks do nothing.
                    loadSkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Asks for the ad-removal product alone and keeps the first entry returned; a null or empty
     * list leaves skuDetails as it was.
     */
    public void loadSkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(REMOVE_ADS_SKU);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.


                if (skuDetailsList != null && skuDetailsList.size() > 0)
                    BillingAgent.skuDetails = skuDetailsList.get(0);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only a successful result with a list is processed; purchases with an empty developer
        // payload go to handlePurchase and others are skipped.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            for (Purchase purchase : list) {
                System.out.println(purchase.getDeveloperPayload());
                if (purchase.getDeveloperPayload().equals("")) {
                    handlePurchase(purchase);
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancelled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            //Already Purchased.
            isAdRemovePurchased = true;
            // An already-owned result is taken as ownership directly, without going through
            // acknowledgement.
            preferences.edit().putBoolean(AD_REMOVE_PURCHASED, true).commit();
            AdvertisementAgent.adsEnabled = false;
        }
    }

    /**
     * Ignores anything that is not a completed purchase of the ad-removal product, such as a
     * pending one. An unacknowledged purchase is acknowledged first, and ownership is recorded
     * only if that call returns OK. An acknowledged one is recorded at once. Both paths set the
     * same three values.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || !REMOVE_ADS_SKU.equals(purchase.getSku())) {
            return;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        isAdRemovePurchased = true;
                        preferences.edit().putBoolean(AD_REMOVE_PURCHASED, true).commit();
                        AdvertisementAgent.adsEnabled = false;
                    }
                }
            };
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            //Already Purchased.
            isAdRemovePurchased = true;
            preferences.edit().putBoolean(AD_REMOVE_PURCHASED, true).commit();
            AdvertisementAgent.adsEnabled = false;
        }
    }

    /**
     * Opens the store purchase screen for the loaded product; before skuDetails is loaded, the
     * click is silently ignored.
     */
    public void onPurchaseButtonClick() {

        if (skuDetails != null) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        }
    }
}

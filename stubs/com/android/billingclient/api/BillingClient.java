/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 2.x/3.x,
 * not served here). It reaches no store: the connection always succeeds, the account owns no
 * purchase, and a purchase flow ends cancelled, so the app stays unpaid. Nothing in the app can
 * change that: a Purchase can only be made by code in this package, and only the tests hold such
 * code, to play a paid account.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * What the store answers.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        static final int ITEM_NOT_OWNED = 8;
    }

    /**
     * Product types.
     */
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /**
     * Purchases the account owns: none, unless a test hands one in.
     */
    static final List<Purchase> sahipOlunanlar = new ArrayList<>();
    /**
     * The purchase that the next purchase flow ends with: none (the flow is cancelled), unless a
     * test hands one in.
     */
    static Purchase odenecek = null;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(sahipOlunanlar));
    }

    /**
     * Every asked product is on sale.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> detaylar = new ArrayList<>();
        for (String sku : params.skuList) {
            detaylar.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), detaylar);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : sahipOlunanlar) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
                return;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
    }

    /**
     * Shows nothing. An owned product answers ITEM_ALREADY_OWNED; otherwise the flow ends with
     * the handed-in purchase of that product, if there is one, or else cancelled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.sku;
        for (Purchase purchase : sahipOlunanlar) {
            if (purchase.getSku().equals(sku)) {
                return bitir(BillingResponseCode.ITEM_ALREADY_OWNED, null);
            }
        }
        if (odenecek == null || !odenecek.getSku().equals(sku)) {
            return bitir(BillingResponseCode.USER_CANCELED, null);
        }
        List<Purchase> alinan = new ArrayList<>();
        alinan.add(odenecek);
        sahipOlunanlar.add(odenecek);
        odenecek = null;
        return bitir(BillingResponseCode.OK, alinan);
    }

    private BillingResult bitir(int kod, List<Purchase> alinan) {
        BillingResult sonuc = new BillingResult(kod);
        listener.onPurchasesUpdated(sonuc, alinan);
        return sonuc;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

package com.android.billingclient.api;

/**
 * Test-only: the one way to set the billing stand-in to paid. It hands the stand-in the purchase
 * that the next purchase flow ends with, as if the user had paid.
 */
public class OdenmisHesap {

    public static Purchase odemeYap(String sku) {
        BillingClient.odenecek = new Purchase(sku, "test-" + sku);
        return BillingClient.odenecek;
    }

    /**
     * Back to unpaid: the stand-in's state is static and outlives a test.
     */
    public static void sifirla() {
        BillingClient.odenecek = null;
        BillingClient.sahipOlunanlar.clear();
    }
}

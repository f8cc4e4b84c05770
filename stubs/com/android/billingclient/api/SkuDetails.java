/*
 * Stand-in for Google Play Billing's SkuDetails (billing 2.x/3.x, not served here): a product on
 * sale, known by its id.
 */
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}

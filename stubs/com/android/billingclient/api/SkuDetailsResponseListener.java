/*
 * Stand-in for Google Play Billing's SkuDetailsResponseListener (billing 2.x/3.x, not served here):
 * the answer to a product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

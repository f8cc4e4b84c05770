/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (billing 2.x/3.x, not served here):
 * the end of a purchase flow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (billing 2.x/3.x, not
 * served here): the answer to an acknowledgement.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

/*
 * Stand-in for Google Play Billing's BillingResult (billing 2.x/3.x, not served here): the
 * store's answer code.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

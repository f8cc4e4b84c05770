/*
 * Stand-in for Google Play Billing's SkuDetailsParams (billing 2.x/3.x, not served here): the
 * product ids whose details are asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    final List<String> skuList;

    private SkuDetailsParams(List<String> skuList) {
        this.skuList = skuList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skuList;

        public Builder setSkusList(List<String> skuList) {
            this.skuList = skuList;
            return this;
        }

        /**
         * The stand-in sells one type of product, so the type is not kept.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuList);
        }
    }
}

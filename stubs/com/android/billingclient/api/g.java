package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Google Play Billing's product-details query parameters (obfuscated name g, builder
 * g.a; see BillingClient).
 */
public class g {
    private List<String> mSkusList;
    private String mSkuType;

    public static a newBuilder() {
        return new a();
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class a {
        private final g mParams = new g();

        public a setSkusList(List<String> skusList) {
            mParams.mSkusList = new ArrayList<>(skusList);
            return this;
        }

        public a setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        /** build */
        public g a() {
            return mParams;
        }
    }
}

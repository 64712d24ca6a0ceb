package com.android.billingclient.api;

import java.util.List;

/** Billing stand-in (no store runs here): a purchase of one item. */
public final class Purchase {
    public static final int PURCHASED = 1;

    private final String sku;
    private final int purchaseState;

    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /** The owned purchases of one type. */
    public static final class a {
        public final List<Purchase> a;

        public a(List<Purchase> purchases) {
            this.a = purchases;
        }
    }
}

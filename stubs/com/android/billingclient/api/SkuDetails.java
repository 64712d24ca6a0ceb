package com.android.billingclient.api;

/** Billing stand-in (no store runs here): an item that the store offers. */
public final class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String a() {
        return sku;
    }

    public String getType() {
        return type;
    }
}

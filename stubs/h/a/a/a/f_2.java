package h.a.a.a;

import com.android.billingclient.api.SkuDetails;

/** Billing stand-in (no store runs here): the parameters of a buy flow, the item to buy. */
public final class f_2 {
    public final SkuDetails skuDetails;

    public f_2(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}

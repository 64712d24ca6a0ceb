package h.a.a.a;

import app.billing.task.g_2;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Billing stand-in (no store runs here): receives the answer to a SKU details query. */
public interface i_2 {
    void a(g_2 billingResult, List<SkuDetails> skuDetails);
}

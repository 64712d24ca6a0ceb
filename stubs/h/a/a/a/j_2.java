package h.a.a.a;

import app.billing.task.g_2;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Billing stand-in (no store runs here): receives the result of a buy flow. */
public interface j_2 {
    void f(g_2 billingResult, List<Purchase> purchases);
}

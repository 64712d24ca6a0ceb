/*
 * Billing callback that, when field a of the result is zero, fetches in-app purchases through
 * b("inapp") and either saves no premium purchase or passes the list to the activity.
 */
package app.theme.ui;

import com.android.billingclient.api.Purchase;
import com.gmail.labofpc.flippics.themes.ThemeActivity;

import app.billing.task.g_2;

import java.util.List;

public final class PurchaseQueryListener implements h.a.a.a.e_2 {
    public final ThemeActivity activity;

    public PurchaseQueryListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(g_2 billingResult) {
        if (billingResult.a == 0) {
            // query the in-app purchases.
            Purchase.a result = activity.billingClient.b("inapp");
            List<Purchase> purchases = result.a;
            // A null list and an empty list are treated alike, both saving false.
            if (purchases == null || purchases.isEmpty()) {
                activity.savePremiumPurchase(false);
            } else {
                activity.handlePurchases(purchases);
            }
        }
    }
}

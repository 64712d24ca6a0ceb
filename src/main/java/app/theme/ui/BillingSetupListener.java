/*
 * Callback that PurchaseClickListener passes to a new billing client's c(); b() asks the activity
 * to query SKU details when field a is zero, otherwise toasts "Error" plus field b.
 */
package app.theme.ui;

import android.widget.Toast;

import com.gmail.labofpc.flippics.themes.ThemeActivity;

import app.billing.task.g_2;

public final class BillingSetupListener implements h.a.a.a.e_2 {
    public final ThemeActivity activity;

    public BillingSetupListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(g_2 billingResult) {
        if (billingResult.a == 0) {
            activity.querySkuDetails();
        } else {
            Toast.makeText(activity.getApplicationContext(), "Error " + billingResult.b,
                Toast.LENGTH_SHORT).show();
        }
    }
}

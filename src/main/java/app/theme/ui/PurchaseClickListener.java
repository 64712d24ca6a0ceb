package app.theme.ui;

import android.view.View;

import com.gmail.labofpc.flippics.themes.ThemeActivity;

import app.velvera.viewmodel.MainViewModel;

/**
 * Starts the purchase flow if the billing client is ready,
 * otherwise reconnects the billing client.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final ThemeActivity activity;

    public PurchaseClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new MainViewModel().vibrate(activity, 1);
        // A true a() goes straight to the SKU query; otherwise the client is rebuilt.
        if (activity.billingClient.a()) {
            activity.querySkuDetails();
        } else {
            // if billing service was disconnected, we try to reconnect 1 time.
            h.a.a.a.d newClient = new h.a.a.a.d(
                null, true,
                activity, activity
            );
            // Assigned before connecting so the setup listener and later clicks use the new
            // client.
            activity.billingClient = newClient;
            // One attempt per click; on success BillingSetupListener runs the SKU query.
            newClient.c(new BillingSetupListener(activity));
        }
    }
}

package com.gmail.labofpc.flippics.themes;

import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.List;

import app.billing.task.g_2;
import app.theme.binding.ThemeBinding;
import app.theme.prefs.PreferenceStore;
import app.theme.ui.BaseThemeActivity;
import app.theme.ui.DarkModeListener;
import app.theme.ui.PurchaseClickListener;
import app.theme.ui.PurchaseQueryListener;

/**
 * Theme screen: dark mode, the ten theme choices and the premium purchase.
 */
public class ThemeActivity extends BaseThemeActivity implements h.a.a.a.j_2 {
    public static final String PREMIUM_SKU = "premium";

    public ThemeBinding binding;
    public Transition fadeIn = new Fade(Fade.IN);
    public h.a.a.a.d billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ThemeBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        PreferenceStore store = new PreferenceStore(this);
        binding.darkModeSwitch.setChecked(store.loadPrefBoolean("dark mode"));
        binding.darkModeSwitch.setOnCheckedChangeListener(new DarkModeListener(this));

        // Choice n of the list is theme number n
        LinearLayout choices = binding.themeChoices.rootLayout;
        for (int i = 0; i < choices.getChildCount(); i++) {
            final int number = i + 1;
            choices.getChildAt(i).setOnClickListener(view -> {
                setThemeId(number);
                recreate();
            });
        }

        showPremium(store.loadPrefBoolean(PREMIUM_SKU));
        binding.purchaseButton.setOnClickListener(new PurchaseClickListener(this));
        billingClient = new h.a.a.a.d(null, true, this, this);
        billingClient.c(new PurchaseQueryListener(this));
    }

    // Asks the store for the premium item, then starts its buy flow
    public void querySkuDetails() {
        billingClient.querySkuDetails(Collections.singletonList(PREMIUM_SKU), "inapp",
            (result, skuDetails) -> {
                if (result.a == 0 && skuDetails != null && !skuDetails.isEmpty()) {
                    billingClient.launchBuyFlow(new h.a.a.a.f_2(skuDetails.get(0)));
                } else {
                    Toast.makeText(this, "Error " + result.b, Toast.LENGTH_SHORT).show();
                }
            });
    }

    // The result of a buy flow
    @Override
    public void f(g_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            handlePurchases(purchases);
        } else {
            Toast.makeText(this, billingResult.b, Toast.LENGTH_SHORT).show();
        }
    }

    // Saves premium as owned once the store reports it purchased
    public void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (PREMIUM_SKU.equals(purchase.getSku())
                && purchase.getPurchaseState() == Purchase.PURCHASED) {
                savePremiumPurchase(true);
            }
        }
    }

    public void savePremiumPurchase(boolean owned) {
        new PreferenceStore(this).preferences.edit().putBoolean(PREMIUM_SKU, owned).apply();
        showPremium(owned);
    }

    private void showPremium(boolean owned) {
        binding.premiumText.setText(owned ? "Premium: owned" : "Premium: not owned");
        binding.purchaseButton.setEnabled(!owned);
    }
}

package h.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.task.g_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Billing stand-in: a plain replacement for the Google Play Billing client. No store runs here, so
 * it answers unpaid: connecting succeeds, no purchase is owned, and the store of a buy flow answers
 * that billing is unavailable.
 */
public class d {
    /** Where a buy flow's result goes: d.b.a_4 is the purchases listener. */
    public final Broadcast d;
    public final Context e;
    public final Store f = new Store();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public d(String version, boolean enablePendingPurchases, Context context, j_2 listener) {
        this.e = context;
        this.d = new Broadcast(listener);
    }

    public boolean a() {
        return ready;
    }

    public Purchase.a b(String type) {
        return new Purchase.a(f.ownedPurchases(type));
    }

    public void c(e_2 listener) {
        ready = true;
        listener.b(new g_2(0, ""));
    }

    /** Asks the store for the given items; the answer or a time-out reaches the listener. */
    public void querySkuDetails(List<String> skus, String type, i_2 listener) {
        submit(() -> {
            List<SkuDetails> details = f.skuDetails(skus, type);
            mainHandler.post(() -> listener.a(new g_2(0, ""), details));
            return null;
        }, 30000L, new w(listener));
    }

    /** Asks the store to buy the item; its answer reaches the purchases listener. */
    public g_2 launchBuyFlow(f_2 params) {
        SkuDetails item = params.skuDetails;
        Future<?> answer = submit(new y(this, 9, item, item.getType(), params, new Bundle()), 5000L, null);
        g_2 result;
        try {
            Bundle bundle = (Bundle) answer.get(5000L, TimeUnit.MILLISECONDS);
            result = new g_2(bundle.getInt("RESPONSE_CODE"), bundle.getString("DEBUG_MESSAGE"));
        } catch (Exception timeOut) {
            result = n.m;
        }
        mainHandler.post(new v(this, result));
        return result;
    }

    private Future<?> submit(Callable<?> task, long timeoutMillis, Runnable onTimeout) {
        Future<?> future = executor.submit(task);
        mainHandler.postDelayed(new x(future, onTimeout), timeoutMillis);
        return future;
    }

    public static final class Broadcast {
        public final Receiver b;

        Broadcast(j_2 listener) {
            b = new Receiver(listener);
        }
    }

    public static final class Receiver {
        public final j_2 a_4;

        Receiver(j_2 listener) {
            a_4 = listener;
        }
    }

    /** The stand-in store: it offers what it is asked for, owns nothing and sells nothing. */
    public static final class Store {
        public List<SkuDetails> skuDetails(List<String> skus, String type) {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : skus) {
                details.add(new SkuDetails(sku, type));
            }
            return details;
        }

        public List<Purchase> ownedPurchases(String type) {
            return Collections.emptyList();
        }

        public Bundle H(int apiVersion, String packageName, String sku, String type,
                String developerPayload, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 3);
            answer.putString("DEBUG_MESSAGE", "Billing is unavailable: no store runs here");
            return answer;
        }
    }
}

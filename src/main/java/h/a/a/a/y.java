/*
 * Callable that forwards the stored values to H on a.f and returns its result; a RemoteException
 * from H propagates to the caller.
 */
package h.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Facilitates the necessary wiring to execute the buy flow task. */
public final class y implements Callable {
    public final d a;
    public final int b;
    public final SkuDetails c;
    public final String d;
    public final f_2 e;
    public final Bundle f;

    public y(
            d billingClientImpl,
            int apiVersion,
            SkuDetails skuDetails,
            String type,
            f_2 params,
            Bundle bundle
    ) {
        this.a = billingClientImpl;
        this.b = apiVersion;
        this.c = skuDetails;
        this.d = type;
        this.e = params;
        this.f = bundle;
    }

    @Override
    public final Object call() throws RemoteException {
        // Argument order: b first, then a.e's package name, the value from c.a(), the type string
        // d, null, and the bundle f.
        return a.f.H(
                b,
                a.e.getPackageName(),
                c.a(),
                d,
                null,
                f
        );
    }
}

/*
 * Timeout guard for an async task: when run, it cancels the future with interruption if still
 * unfinished, logs under the BillingClient tag, then runs the optional fallback runnable.
 */
package h.a.a.a;

import java.util.concurrent.Future;

public final class x implements Runnable {
    public final Future m;
    public final Runnable n;

    public x(Future future, Runnable runnable) {
        this.m = future;
        this.n = runnable;
    }

    @Override
    public final void run() {
        Future future = this.m;
        Runnable runnable = this.n;

        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            h.d.a.a.e.d.a.f("BillingClient", "Async task is taking too long, cancel it!");
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}

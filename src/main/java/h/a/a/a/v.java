/*
 * Runnable that passes its stored listener and null to f on the object reached through m.d.b.a_4.
 */
package h.a.a.a;

import app.billing.task.g_2;

public final class v implements Runnable {
    public final g_2 n;
    public final d m;

    public v(d impl, g_2 listener) {
        this.m = impl;
        this.n = listener;
    }

    @Override
    public final void run() {
        d impl = m;
        g_2 listener = this.n;
        impl.d.b.a_4.f(listener, null);
    }
}

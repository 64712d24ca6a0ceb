/*
 * Runnable that calls a on the stored object with n.m and null.
 */
package h.a.a.a;

public final class w implements Runnable {
    public final i_2 m;

    public w(i_2 serviceConnector) {
        m = serviceConnector;
    }

    @Override
    public final void run() {
        m.a(n.m, null);
    }
}

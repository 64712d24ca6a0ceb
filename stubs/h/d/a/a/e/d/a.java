package h.d.a.a.e.d;

import android.util.Log;

/** Billing stand-in (no store runs here): the client's warning log. */
public final class a {
    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}

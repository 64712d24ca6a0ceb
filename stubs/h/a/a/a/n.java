package h.a.a.a;

import app.billing.task.g_2;

/** Billing stand-in (no store runs here): the result given when the store took too long. */
public final class n {
    public static final g_2 m = new g_2(-3, "Timeout communicating with service.");
}

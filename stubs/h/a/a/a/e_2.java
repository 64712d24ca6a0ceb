package h.a.a.a;

import app.billing.task.g_2;

/** Billing stand-in (no store runs here): told when the client's connection ends or is set up. */
public interface e_2 {
    void a();

    void b(g_2 billingResult);
}

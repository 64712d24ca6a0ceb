package app.billing.task;

/** Billing stand-in (no store runs here): a billing result, its response code and debug message. */
public final class g_2 {
    public final int a;
    public final String b;

    public g_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}

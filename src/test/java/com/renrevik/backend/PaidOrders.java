package com.renrevik.backend;

import com.google.gson.JsonObject;

/**
 * Test code only: nothing in the app or the backend replacement pays an order. This plays the payment service's
 * part for a test, marking the user's newest unpaid order of the goods as paid and moved on to the status.
 */
public final class PaidOrders {
    private PaidOrders() {
    }

    /** status: 5 待使用 (paid), 6 待评价 (paid and used), 7 已完成. */
    public static void markPaid(BackendServer server, String phone, String goodCode, int status) {
        Store store;
        try {
            java.lang.reflect.Field f = BackendServer.class.getDeclaredField("store");
            f.setAccessible(true);
            store = (Store) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        synchronized (store) {
            for (JsonObject o : store.user(phone).orders) {
                if (goodCode.equals(Reply.str(o, "goodCode")) && Reply.num(o, "orderStatus") == 1) {
                    OrderApi.setStatus(o, status);
                    o.addProperty("payTime", Reply.now());
                    o.addProperty("verifyTime", status >= 6 ? Reply.now() : "");
                    return;
                }
            }
        }
        throw new AssertionError("no unpaid order of " + goodCode + " for " + phone);
    }
}

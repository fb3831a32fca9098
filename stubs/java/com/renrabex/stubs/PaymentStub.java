// Stand-in for the payment service, which can't be had here: every payment answers unpaid.
package com.renrabex.stubs;

import android.content.Context;

public class PaymentStub {
    private static boolean paidForTest;

    /**
     * Pays an order; true only when it was paid. Outside a test that set it, always unpaid.
     */
    public static boolean pay(Context context, String paySerialId, String payString) {
        return paidForTest;
    }

    /**
     * Only a test's own call may make payments succeed.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}

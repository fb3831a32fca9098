// Stand-in for the payment service, which can't be had here: every payment answers unpaid.
package com.renrabex.stubs;

import android.content.Context;

public class PaymentStub {

    /**
     * Pays an order; true only when it was paid, which this stand-in never reports.
     */
    public static boolean pay(Context context, String paySerialId, String payString) {
        return false;
    }
}

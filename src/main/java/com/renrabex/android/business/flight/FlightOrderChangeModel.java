package com.renrabex.android.business.flight;

import java.io.Serializable;

/**
 * One refund or change request of a flight order.
 */
public class FlightOrderChangeModel implements Serializable {
    public String applyDate;
    public float fee;
    /** Refunded amount; 0 for a change. */
    public float amount;
}

package com.renrabex.android.business.flight;

import java.io.Serializable;

/**
 * Names the flight order to show, cancel, refund or change.
 */
public class FlightOrderDetailRequest implements Serializable {
    public String orderId;
}

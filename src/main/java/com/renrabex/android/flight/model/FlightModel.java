package com.renrabex.android.flight.model;

import com.renrabex.android.business.flight.FlightListModel;

/**
 * The outbound flight chosen in the list.
 */
public class FlightModel {
    public FlightListModel departModel;
}

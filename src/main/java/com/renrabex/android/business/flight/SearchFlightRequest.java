package com.renrabex.android.business.flight;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class SearchFlightRequest implements Serializable {
    public String departCity;
    public String arriveCity;
    public DateTime departDate;
    /** Asks also for the lowest fare of each day around departDate. */
    public boolean isSearchLowestPrice;
}

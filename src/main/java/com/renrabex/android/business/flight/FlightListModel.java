/*
 * One flight of a search result: number, airline, airports, take-off and arrival times, aircraft
 * texts, lowest price and the cabins with their fares and discounts.
 */
package com.renrabex.android.business.flight;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightListModel implements Serializable {
    public String flightNo;
    public String airline;
    public String departAirport;
    public String arriveAirport;
    /** "08:05" */
    public String takeOffTime;
    public String arriveTime;
    /** Minutes after midnight of the take-off: 485 for 08:05. */
    public int takeOffTimeMinute;
    public String craftType;
    public String airCraftTypeString;
    public String airTypeNameString;
    public int lowestPrice;
    public ArrayList<CabinModel> cabins;
}

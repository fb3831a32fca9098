/*
 * Search conditions for a flight trip, parcelled through JsonParcel. searchFlight takes the city
 * codes and swaps them for the return leg, using backDate instead of departDate.
 */
package com.renrabex.android.flight.model;

import com.renrabex.android.utils.JsonParcel;

import hirondelle.date4j.DateTime;

public class FlightSearchConditionsModel extends JsonParcel {
    public CityModel departCity;
    public CityModel arriveCity;
    public DateTime departDate;
    public DateTime backDate;
    public boolean isSingleTrip;
    public boolean isForPublic;
    public boolean hasPolicy;
    public String policyDesc;
    public String isFltBooking;
    public String isNeedFltRC;
    public String insurancePolicy;
    public int policyLowestPrice;

    public static class CityModel {
        public String code;
        public String name;
        public String enName;
    }

    /**
     * Lets Android rebuild this model from a Parcel, using JsonParcel.creator for this class.
     */
    public static final Creator<FlightSearchConditionsModel> CREATOR = JsonParcel.creator(FlightSearchConditionsModel.class);
}

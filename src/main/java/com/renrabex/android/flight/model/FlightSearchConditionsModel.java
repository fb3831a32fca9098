package com.renrabex.android.flight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

import hirondelle.date4j.DateTime;

public class FlightSearchConditionsModel implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<FlightSearchConditionsModel> CREATOR = JsonParcel.creator(FlightSearchConditionsModel.class);
}

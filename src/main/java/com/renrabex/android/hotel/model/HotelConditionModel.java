package com.renrabex.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.business.account.ReasonModel;
import com.renrabex.android.utils.JsonParcel;

import hirondelle.date4j.DateTime;

/**
 * What a hotel booking is for: city, dates, payment and travel type, policy.
 */
public class HotelConditionModel implements Parcelable {
    public HotelCityModel checkInCity;
    public DateTime checkInDate;
    public DateTime checkOutDate;
    public int checkDays;
    public boolean isPrePay;
    public boolean isForPublic;
    public boolean isForSelf;
    public boolean hasPolicy;
    /** "T" when the policy allows booking hotels. */
    public String isHotelBooking;
    public ReasonModel selectedReason;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<HotelConditionModel> CREATOR = JsonParcel.creator(HotelConditionModel.class);
}

package com.renrabex.android.hotel.model;

import com.renrabex.android.business.account.ReasonModel;
import com.renrabex.android.utils.JsonParcel;

import hirondelle.date4j.DateTime;

/**
 * What a hotel booking is for: city, dates, payment and travel type, policy.
 */
public class HotelConditionModel extends JsonParcel {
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

    public static final Creator<HotelConditionModel> CREATOR = JsonParcel.creator(HotelConditionModel.class);
}

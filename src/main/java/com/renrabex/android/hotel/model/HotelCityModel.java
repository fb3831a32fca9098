package com.renrabex.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

/**
 * A hotel city. isTitle and title mark the first row of a section in the city list.
 */
public class HotelCityModel implements Parcelable {
    public int id;
    public String name;
    public String spelling;
    public String firstLetter;
    public boolean isHot;
    public boolean isTitle;
    public String title;

    /** The search result list shows the name. */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<HotelCityModel> CREATOR = JsonParcel.creator(HotelCityModel.class);
}

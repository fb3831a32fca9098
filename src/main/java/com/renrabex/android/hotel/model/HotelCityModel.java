package com.renrabex.android.hotel.model;

import com.renrabex.android.utils.JsonParcel;

/**
 * A hotel city. isTitle and title mark the first row of a section in the city list.
 */
public class HotelCityModel extends JsonParcel {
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

    public static final Creator<HotelCityModel> CREATOR = JsonParcel.creator(HotelCityModel.class);
}

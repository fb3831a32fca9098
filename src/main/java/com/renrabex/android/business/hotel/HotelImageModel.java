/*
 * A hotel picture's address, with its parcel CREATOR built by JsonParcel.creator.
 */
package com.renrabex.android.business.hotel;

import com.renrabex.android.utils.JsonParcel;

public class HotelImageModel extends JsonParcel {
    public String imageUrl;

    public static final Creator<HotelImageModel> CREATOR = JsonParcel.creator(HotelImageModel.class);
}

package com.renrabex.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

/**
 * A room type of a hotel.
 */
public class HotelRoomModel implements Parcelable {
    public String roomName;
    public String roomTypeId;
    public int roomOTAType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<HotelRoomModel> CREATOR = JsonParcel.creator(HotelRoomModel.class);
}

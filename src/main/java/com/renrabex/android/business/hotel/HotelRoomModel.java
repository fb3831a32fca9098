/*
 * Name, type id and OTA type of a room; the CREATOR from JsonParcel.creator rebuilds it from a
 * parcel.
 */
package com.renrabex.android.business.hotel;

import com.renrabex.android.utils.JsonParcel;

/**
 * A room type of a hotel.
 */
public class HotelRoomModel extends JsonParcel {
    public String roomName;
    public String roomTypeId;
    public int roomOTAType;

    public static final Creator<HotelRoomModel> CREATOR = JsonParcel.creator(HotelRoomModel.class);
}

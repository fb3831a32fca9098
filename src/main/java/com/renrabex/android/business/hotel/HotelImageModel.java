package com.renrabex.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

public class HotelImageModel implements Parcelable {
    public String imageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<HotelImageModel> CREATOR = JsonParcel.creator(HotelImageModel.class);
}

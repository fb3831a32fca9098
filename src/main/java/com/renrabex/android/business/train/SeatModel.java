package com.renrabex.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

public class SeatModel implements Parcelable {
    public String seatName;
    public String seatPrice;
    public int count;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<SeatModel> CREATOR = JsonParcel.creator(SeatModel.class);
}

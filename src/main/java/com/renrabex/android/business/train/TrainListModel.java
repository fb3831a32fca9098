package com.renrabex.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

import java.util.ArrayList;

public class TrainListModel implements Parcelable {
    public String trainNumber;
    public String departDate;
    public String departTime;
    public String arriveTime;
    public String fromStationName;
    public String toStationName;
    public int runTime;
    public ArrayList<SeatModel> seats;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<TrainListModel> CREATOR = JsonParcel.creator(TrainListModel.class);
}

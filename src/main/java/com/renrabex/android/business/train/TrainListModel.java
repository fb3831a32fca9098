/*
 * One train of a search result: number, date, times, stations, runTime and seats;
 * JsonParcel.creator supplies its parcel CREATOR.
 */
package com.renrabex.android.business.train;

import com.renrabex.android.utils.JsonParcel;

import java.util.ArrayList;

public class TrainListModel extends JsonParcel {
    public String trainNumber;
    public String departDate;
    public String departTime;
    public String arriveTime;
    public String fromStationName;
    public String toStationName;
    public int runTime;
    public ArrayList<SeatModel> seats;

    public static final Creator<TrainListModel> CREATOR = JsonParcel.creator(TrainListModel.class);
}

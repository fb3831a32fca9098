/*
 * One seat class of a train: name, price as text and a count, parcelled via JsonParcel.
 */
package com.renrabex.android.business.train;

import com.renrabex.android.utils.JsonParcel;

public class SeatModel extends JsonParcel {
    public String seatName;
    public String seatPrice;
    public int count;

    public static final Creator<SeatModel> CREATOR = JsonParcel.creator(SeatModel.class);
}

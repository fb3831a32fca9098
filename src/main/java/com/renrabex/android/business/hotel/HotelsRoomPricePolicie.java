package com.renrabex.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.utils.JsonParcel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A price policy of a room: its nightly prices, fee, cancel rule and guarantee type.
 */
public class HotelsRoomPricePolicie implements Parcelable {
    public String policyName;
    public String cancelRule;
    public String avgPrice;
    public float serviceFee;
    /** 1 when a card guarantee may be asked for, 0 when never. */
    public int guaranteeType;
    public String roomTypeId;
    public int OTAType;
    public String OTAPolicyID;
    /** One entry a night. */
    public ArrayList<PriceInfo> priceInfo;

    public static class PriceInfo implements Serializable {
        public float salePrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<HotelsRoomPricePolicie> CREATOR = JsonParcel.creator(HotelsRoomPricePolicie.class);
}

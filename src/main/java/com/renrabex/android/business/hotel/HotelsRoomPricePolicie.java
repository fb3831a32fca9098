package com.renrabex.android.business.hotel;

import com.renrabex.android.utils.JsonParcel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A price policy of a room: its nightly prices, fee, cancel rule and guarantee type.
 */
public class HotelsRoomPricePolicie extends JsonParcel {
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

    public static final Creator<HotelsRoomPricePolicie> CREATOR = JsonParcel.creator(HotelsRoomPricePolicie.class);
}

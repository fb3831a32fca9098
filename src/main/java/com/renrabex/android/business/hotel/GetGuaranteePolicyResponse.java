package com.renrabex.android.business.hotel;

import com.renrabex.android.http.ResponseData;

/**
 * When a room must be guaranteed by a credit card, and for how much.
 */
public class GetGuaranteePolicyResponse extends ResponseData {
    /** An arrival later than this hour (above 23: the next day) needs a guarantee; 0 for no time rule. */
    public int guaranteeHour;
    /** This many rooms or more need a guarantee; 0 for no room rule. */
    public int guaranteeRooms;
    /** 1 guarantees the first night, 2 the whole stay. */
    public int guaranteeAmountType;
}

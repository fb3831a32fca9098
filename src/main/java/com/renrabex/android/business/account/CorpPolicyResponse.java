package com.renrabex.android.business.account;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class CorpPolicyResponse extends ResponseData {
    public String policyName;
    public String isFltBooking;
    public String isNeedFltRC;
    public String insuranceRc;
    /** Minutes either side of a take-off time within which the lowest fare is the policy fare. */
    public int fltTimeRange;
    /** Highest discount allowed, e.g. 0.8; 0 allows any. */
    public float fltDiscount;
    /** Days to book ahead at least; 0 for none. */
    public int fltAdvanceDays;
    public String isTrainBooking;
    public String isTrainNeedRC;
    /** Highest seat allowed on G, D and other trains. */
    public String gSeat;
    public String dSeat;
    public String commonSeat;
    public String isHotelBooking;
    public ArrayList<ReasonModel> trainReason;
    public ArrayList<ReasonModel> hotelReason;
}

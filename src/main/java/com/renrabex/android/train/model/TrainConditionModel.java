/*
 * Carries a train search and, once the list has copied them in, the company's train policy fields,
 * and travels between screens as a parcel built by JsonParcel.
 */
package com.renrabex.android.train.model;

import com.renrabex.android.business.account.ReasonModel;
import com.renrabex.android.utils.JsonParcel;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * A train search: stations, date, trip type, and the company policy copied in by the list.
 */
public class TrainConditionModel extends JsonParcel {
    public StationModel departCity;
    public StationModel arriveCity;
    public DateTime departDate;
    public boolean isForPublic;
    public boolean isForSelf;

    public String isTrainBooking;
    /**
     * When true, TrainDetailFragment marks seats above the policy seat and passes the policy on to
     * the order.
     */
    public boolean isTrainNeedRc;
    public String policyName;
    public String policyGSeat;
    public String policyDSeat;
    public String policyCSeat;
    public ArrayList<ReasonModel> trainReason;
    /**
     * Required by TrainOrderViewModel.checkValue when the policy's isTrainNeedRC is T.
     */
    public String selectedReasonCode;

    public static class StationModel {
        public String siteCode;
        public String siteName;
        public String siteSpell;
    }

    /**
     * The Parcelable convention looks up the creator under this field name when the model is read
     * back from an Intent.
     */
    public static final Creator<TrainConditionModel> CREATOR = JsonParcel.creator(TrainConditionModel.class);
}

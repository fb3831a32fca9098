package com.renrabex.android.helper;

import android.content.Context;

import com.renrabex.android.R;
import com.renrabex.android.business.account.CorpPolicyResponse;

public class TrainHelper {

    // seat classes from the lowest to the highest; a seat name starts with its class ("硬卧下")
    private static final String[] SEAT_RANK = {"硬座", "二等座", "硬卧", "一等座", "软卧", "商务座"};

    public static String getTrainPolicy(Context context, CorpPolicyResponse response) {
        return context.getString(R.string.train_policy_desc, response.policyName, seatText(context, response.gSeat),
                seatText(context, response.dSeat), seatText(context, response.commonSeat));
    }

    private static String seatText(Context context, String seat) {
        return seat == null ? context.getString(R.string.no_limit) : seat;
    }

    /**
     * 1 for G and C trains, 2 for D trains, 3 for the others (the filter menu's order).
     */
    public static int getTrainType(String trainNumber) {
        if (trainNumber.startsWith("G") || trainNumber.startsWith("C")) {
            return 1;
        }
        return trainNumber.startsWith("D") ? 2 : 3;
    }

    /**
     * The highest seat the policy allows on a train of this number.
     */
    public static String getPolicySeat(String trainNumber, String gSeat, String dSeat, String commonSeat) {
        switch (getTrainType(trainNumber)) {
            case 1:
                return gSeat;
            case 2:
                return dSeat;
            default:
                return commonSeat;
        }
    }

    /**
     * A seat is over the policy when its class ranks above the allowed one; no allowed seat means
     * no limit.
     */
    public static boolean isOverPolicy(String seatName, String policySeat) {
        return policySeat != null && seatRank(seatName) > seatRank(policySeat);
    }

    private static int seatRank(String seatName) {
        for (int i = 0; i < SEAT_RANK.length; i++) {
            if (seatName.startsWith(SEAT_RANK[i])) {
                return i;
            }
        }
        return -1;
    }
}

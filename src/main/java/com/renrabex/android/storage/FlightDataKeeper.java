package com.renrabex.android.storage;

import com.renrabex.android.business.flight.FlightListModel;

/**
 * The flights chosen for each leg and the policy fare range around them.
 */
public class FlightDataKeeper {
    private static final FlightDataKeeper instance = new FlightDataKeeper();

    public FlightListModel departListData;
    public FlightListModel backListData;
    public int policyLowestPrice;
    public int policyLargestPrice;
    public int backPolicyLowestPrice;
    public int backPolicyLargestPrice;

    public static FlightDataKeeper getInstance() {
        return instance;
    }
}

/*
 * Trains found, plus a numeric service fee and a corporate fee kept as text.
 */
package com.renrabex.android.business.train;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class SearchTrainResponse extends ResponseData {
    public ArrayList<TrainListModel> trains;
    public float serviceFee;
    public String corpServiceFee;
}

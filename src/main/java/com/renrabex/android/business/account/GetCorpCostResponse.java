/*
 * Response data carrying the cost centers, each with its own selectable items.
 */
package com.renrabex.android.business.account;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class GetCorpCostResponse extends ResponseData {
    public ArrayList<CostCenterModel> costCenters;
}

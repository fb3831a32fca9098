/*
 * Response data echoing the city id with its business areas and districts, told apart by each
 * entry's type.
 */
package com.renrabex.android.business.comm;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class GetBusinessAndDistinctByNameResponse extends ResponseData {
    public int cityId;
    public ArrayList<GetBusinessAndDistinctList> businessAndDistinctList;
}

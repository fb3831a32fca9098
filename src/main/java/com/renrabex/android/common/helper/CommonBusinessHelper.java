/*
 * Wraps the business-area lookup as an RxJava Observable; the post goes to
 * comm/businessAndDistinct through RequestManager and maps the answer to
 * GetBusinessAndDistinctByNameResponse.
 */
package com.renrabex.android.common.helper;

import com.renrabex.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.renrabex.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.renrabex.android.http.RequestManager;

import rx.Observable;

public class CommonBusinessHelper {

    /**
     * Business areas and districts of a city.
     */
    public static Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName(GetBusinessAndDistinctByNameRequest request) {
        return RequestManager.post("comm/businessAndDistinct", request, GetBusinessAndDistinctByNameResponse.class);
    }
}

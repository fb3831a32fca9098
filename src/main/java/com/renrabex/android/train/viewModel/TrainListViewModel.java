/*
 * Turns the current search condition into a train/search request and returns its Observable
 * response; condition has to be set before searchTrain is called.
 */
package com.renrabex.android.train.viewModel;

import android.content.Context;

import com.renrabex.android.business.train.SearchTrainRequest;
import com.renrabex.android.business.train.SearchTrainResponse;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.train.model.TrainConditionModel;

import rx.Observable;

public class TrainListViewModel {

    public TrainConditionModel condition;

    public TrainListViewModel(Context context) {
    }

    /**
     * Trains of the condition's day between its two stations.
     */
    public Observable<SearchTrainResponse> searchTrain() {
        // Only the two stations' site codes and the date are sent; trip type and policy fields are
        // not part of the request.
        SearchTrainRequest request = new SearchTrainRequest();
        request.departStation = condition.departCity.siteCode;
        request.arriveStation = condition.arriveCity.siteCode;
        request.departDate = condition.departDate;
        return RequestManager.post("train/search", request, SearchTrainResponse.class);
    }
}

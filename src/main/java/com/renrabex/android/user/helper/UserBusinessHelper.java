/*
 * Wraps the account endpoints: each static method posts the caller's request to a fixed path
 * through RequestManager.post and returns an Observable typed to the matching response class.
 * Callers subscribe to it for the parsed answer, as the flight order screen does with its own
 * posts. The class holds no state.
 */
package com.renrabex.android.user.helper;

import com.renrabex.android.business.account.CorpPolicyRequest;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.GetContactRequest;
import com.renrabex.android.business.account.GetContactResponse;
import com.renrabex.android.business.account.GetCorpCostRequest;
import com.renrabex.android.business.account.GetCorpCostResponse;
import com.renrabex.android.business.account.GetPassengerRequest;
import com.renrabex.android.business.account.GetPassengerResponse;
import com.renrabex.android.http.RequestManager;

import rx.Observable;

public class UserBusinessHelper {

    /**
     * Each path is paired with one response class; a change to either has to stay in step with the
     * backend.
     */
    public static Observable<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest request) {
        return RequestManager.post("account/policy", request, CorpPolicyResponse.class);
    }

    public static Observable<GetCorpCostResponse> getCorpCost(GetCorpCostRequest request) {
        return RequestManager.post("account/costCenters", request, GetCorpCostResponse.class);
    }

    public static Observable<GetContactResponse> getContacts(GetContactRequest request) {
        return RequestManager.post("account/contacts", request, GetContactResponse.class);
    }

    public static Observable<GetPassengerResponse> getPassengers(GetPassengerRequest request) {
        return RequestManager.post("account/passengers", request, GetPassengerResponse.class);
    }
}

/*
 * Response data with the passengers found, each a full PersonModel.
 */
package com.renrabex.android.business.account;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class GetPassengerResponse extends ResponseData {
    public ArrayList<PersonModel> results;
}

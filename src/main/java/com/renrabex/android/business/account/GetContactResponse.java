/*
 * Response data holding the list of contacts returned for a request.
 */
package com.renrabex.android.business.account;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class GetContactResponse extends ResponseData {
    public ArrayList<ContactModel> results;
}

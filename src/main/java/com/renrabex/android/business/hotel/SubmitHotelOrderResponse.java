/*
 * Response data of a hotel order: its serial id and payment fields.
 */
package com.renrabex.android.business.hotel;

import com.renrabex.android.http.ResponseData;

public class SubmitHotelOrderResponse extends ResponseData {
    public String serialId;
    public String paySerialId;
    public String payString;
}

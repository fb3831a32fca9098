/*
 * Result of a train booking: success flag with error text, order id and payment fields.
 */
package com.renrabex.android.business.train;

import com.renrabex.android.http.ResponseData;

public class AddNewOrderResponse extends ResponseData {
    public boolean isSuccess;
    public String errorMsg;
    public String orderId;
    public String paySerialId;
    public String payString;
}

/*
 * Response data wrapping the card check result in data, whose fields are all strings, including
 * the validity and verify-code flags and any error code or message.
 */
package com.renrabex.android.business.hotel;

import com.renrabex.android.http.ResponseData;

import java.io.Serializable;

public class ValidateCreditCardResponse extends ResponseData {
    public CardResult data;

    public static class CardResult implements Serializable {
        /** "true" when the card number is valid. */
        public String isValid;
        public String isNeedVerifyCode;
        public String errorCode;
        public String exceptionMessage;
    }
}

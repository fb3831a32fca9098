package com.renrabex.android.hotel.model;

import java.io.Serializable;

/**
 * The guarantee card of an order; each field travels encrypted.
 */
public class CreditCardInfoModel implements Serializable {
    public String cardNumber;
    public String cardType;
    public String valiCode;
    public String masterName;
    public String periodDate;
    public String certificatesType;
    public String certificatesNumber;
    public String masterMobileNumber;
}

/*
 * One identity card of a person: type code, number and default flag.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class IDCardModel implements Serializable {
    public int cardType;
    public String cardNumber;
    public boolean isDefault;
}

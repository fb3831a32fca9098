/*
 * Serializable request carrying only the corporate id whose passengers are listed.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class GetPassengerRequest implements Serializable {
    public String corpId;
}

/*
 * Serializable wrapper around one reason code from a policy's reason lists.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class ReasonModel implements Serializable {
    public String reasonCode;
}

/*
 * Serializable request carrying only the corporate id whose contacts are wanted.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class GetContactRequest implements Serializable {
    public String corpId;
}

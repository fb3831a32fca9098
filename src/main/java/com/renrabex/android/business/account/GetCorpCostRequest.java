/*
 * Serializable request carrying only the corporate id for the cost-center lookup.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class GetCorpCostRequest implements Serializable {
    public String corpId;
}

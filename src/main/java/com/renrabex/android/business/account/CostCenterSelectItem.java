/*
 * One cost-center item with a numeric id, a text and a value.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class CostCenterSelectItem implements Serializable {
    public int id;
    public String itemText;
    public String itemValue;
}

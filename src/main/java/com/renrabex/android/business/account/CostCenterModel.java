/*
 * A titled cost center with the items a user may pick from.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;
import java.util.ArrayList;

public class CostCenterModel implements Serializable {
    public String title;
    public ArrayList<CostCenterSelectItem> selecteItems;
}

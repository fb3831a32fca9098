/*
 * A serializable traveller: ids, name parts, mobile, employee and admin flags, default cost-center
 * number and chosen item, identity cards, and one card held apart as the selected one.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonModel implements Serializable {
    public String uId;
    public String corpUID;
    public int passengerId;
    public String userName;
    public String applyUserName;
    public String lastName;
    public String firstName;
    public String middleName;
    public String mobile;
    public boolean isUserCNName;
    public boolean isEmployee;
    public boolean hasAdminAccess;
    public int defaultCostCenter;
    public CostCenterSelectItem costCenter;
    public ArrayList<IDCardModel> cards;
    public IDCardModel mSelectedCard;
}

/*
 * Response data describing one user: ids, corporate id, name parts, contact details, the policy id
 * that a CorpPolicyRequest takes, access level, default cost center and identity cards.
 */
package com.renrabex.android.business.account;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;

public class UserInfoResponse extends ResponseData {
    public String uid;
    public String corpID;
    public String userName;
    public String lastName;
    public String firstName;
    public String middleName;
    public String mobile;
    public String email;
    public String policyId;
    public int accessLevel;
    public int defaultCostCenter;
    public ArrayList<IDCardModel> cards;
}

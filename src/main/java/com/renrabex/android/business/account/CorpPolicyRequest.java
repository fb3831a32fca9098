/*
 * Serializable request carrying only the id of a policy to look up.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class CorpPolicyRequest implements Serializable {
    public String policyId;
}

/*
 * Serializable contact record: user id, name, mobile phone and email.
 */
package com.renrabex.android.business.account;

import java.io.Serializable;

public class ContactModel implements Serializable {
    public String uId;
    public String userName;
    public String mobilephone;
    public String email;
}

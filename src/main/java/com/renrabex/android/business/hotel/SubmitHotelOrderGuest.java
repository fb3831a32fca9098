/*
 * One guest of a hotel order: ids, name, cost center name and id, and share amount.
 */
package com.renrabex.android.business.hotel;

import java.io.Serializable;

public class SubmitHotelOrderGuest implements Serializable {
    public int pid;
    public String uid;
    public String userName;
    public String costCenter;
    public int costCenterId;
    public float shareAmount;
}

/*
 * A train booking: train, date, stations and seat class, the isForPublic flag with a reason code,
 * the contact and the passengers.
 */
package com.renrabex.android.business.train;

import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.PersonModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AddNewOrderRequest implements Serializable {
    public String trainNumber;
    public String departDate;
    public String fromStationName;
    public String toStationName;
    public String seatName;
    public boolean isForPublic;
    public String reasonCode;
    public ContactModel contact;
    public ArrayList<PersonModel> passengers;
}

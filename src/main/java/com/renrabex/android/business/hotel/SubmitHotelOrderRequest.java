/*
 * Everything a hotel booking is submitted with: fee and reserve types, policy and reason code,
 * cost-center choice, the city, hotel, room and price-policy ids, stay dates, arrival time,
 * contact, room count, guest mobile, guests and card details.
 */
package com.renrabex.android.business.hotel;

import com.renrabex.android.hotel.model.CreditCardInfoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitHotelOrderRequest implements Serializable {
    /** 1 public, 2 private. */
    public int feeType;
    /** 1 for oneself, 2 for others, 0 private. */
    public int reserveType;
    public String policyUid;
    public String reasonCode;
    public int ccIndex;
    public String ccValue;
    public int cityId;
    public int hotelId;
    public int roomOTAType;
    public String roomTypeId;
    public int OTAType;
    public String OTAPolicyID;
    /**
     * Stay dates are plain strings here, unlike the DateTime fields of the search requests.
     */
    public String comeDate;
    public String leaveDate;
    public String arriveTime;
    public String contactId;
    public String contactName;
    public String contactMobile;
    public String contentEmail;
    public String remarks;
    public int roomNumber;
    public String guestMobile;
    public String userIP;
    public String regTime;
    public ArrayList<SubmitHotelOrderGuest> guests;
    public CreditCardInfoModel creditCardInfo;
}

package com.renrabex.android.business.flight;

import com.renrabex.android.business.account.ContactModel;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.http.ResponseData;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * A flight order as the backend holds it now; cancel, refund and change answer with it too.
 */
public class FlightOrderDetailResponse extends ResponseData {
    public String orderId;
    /** Index into R.array.flight_order_status: 0 unpaid, 1 issued, 2 cancelled, 3 refunding, 4 changing. */
    public int orderStatus;
    public String orderDate;
    public String cancelDate;
    public String airlineName;
    public String flightNo;
    public String className;
    public DateTime takeOffDate;
    public String takeOffTime;
    public String arriveTime;
    public String departAirport;
    public String arriveAirport;
    /** Refund and change rules of the fare. */
    public String changeRule;
    public float price;
    public float tax;
    public float boardingFee;
    public float serviceFee;
    public float sendTicketFee;
    public float insuranceFee;
    public float amount;
    public ArrayList<PersonModel> passengers = new ArrayList<>();
    public ArrayList<ContactModel> contacts = new ArrayList<>();
    public String deliveryAddress;
    public String travelReason;
    public String travelRemark;
    public String oaNumber;
    public String remark;
    /** Reasons given for booking outside the policy's advance days, lowest price and discount. */
    public String reasonDays;
    public String reasonPrice;
    public String reasonRate;
    public String approvalStatus;
    public String approvalName;
    public String approvalRejectReason;
    public String approvalRemark;
    public ArrayList<FlightOrderChangeModel> refunds = new ArrayList<>();
    public ArrayList<FlightOrderChangeModel> changes = new ArrayList<>();
    public String paySerialId;
    public String payString;
}

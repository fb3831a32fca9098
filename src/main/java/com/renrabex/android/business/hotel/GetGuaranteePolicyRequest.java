/*
 * Identifies a stay, hotel, room type and price policy whose card-guarantee rules are asked for.
 */
package com.renrabex.android.business.hotel;

import java.io.Serializable;

public class GetGuaranteePolicyRequest implements Serializable {
    public String checkInDate;
    public String checkOutDate;
    public int hotelId;
    public String roomTypeId;
    public String pricePolicyId;
}

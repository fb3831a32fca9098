/*
 * A bank entry from the hotel bank list request, carrying only its category name.
 */
package com.renrabex.android.hotel.model;

import java.io.Serializable;

public class HotelBankModel implements Serializable {
    public String categoryName;
}

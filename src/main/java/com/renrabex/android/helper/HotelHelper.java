/*
 * Reads one guarantee-policy response three ways: as display text, as a yes/no for a booking, and
 * as the amount to hold. guaranteeHour, guaranteeRooms and guaranteeAmountType mean the same thing
 * in each method.
 */
package com.renrabex.android.helper;

import android.content.Context;

import com.renrabex.android.R;
import com.renrabex.android.business.hotel.GetGuaranteePolicyResponse;

/**
 * The guarantee rules of a hotel room.
 */
public class HotelHelper {

    public static String getGuaranteePolicyDesc(Context context, GetGuaranteePolicyResponse response) {
        String rule = "";
        if (response.guaranteeHour > 0) {
            // Hours above 23 stand for the next morning and are shown wrapped: 26 becomes 2.
            rule = context.getString(R.string.guarantee_hour_rule, response.guaranteeHour % 24);
        }
        if (response.guaranteeRooms > 0) {
            // The "or" text joins the two rules only when the hour rule was written first.
            rule += (rule.length() > 0 ? context.getString(R.string.guarantee_or) : "")
                    + context.getString(R.string.guarantee_room_rule, response.guaranteeRooms);
        }
        if (rule.length() == 0) {
            return context.getString(R.string.guarantee_none);
        }
        return context.getString(R.string.guarantee_rule, rule, context.getString(response.guaranteeAmountType == 2
                ? R.string.guarantee_all_nights : R.string.guarantee_first_night));
    }

    public static boolean isNeedGuarantee(GetGuaranteePolicyResponse response, int rooms, int arriveHour) {
        // Arrival must be strictly after the guarantee hour, but the room rule triggers at
        // equality: with guaranteeRooms 3, booking 3 rooms needs a guarantee.
        return (response.guaranteeHour > 0 && arriveHour > response.guaranteeHour)
                || (response.guaranteeRooms > 0 && rooms >= response.guaranteeRooms);
    }

    public static float getGuaranteeAmount(GetGuaranteePolicyResponse response, float price, int rooms, int nights) {
        // Type 2 holds every night, any other type only the first: price 300, 2 rooms and 3 nights
        // give 1800 for type 2, else 600.
        return price * rooms * (response.guaranteeAmountType == 2 ? nights : 1);
    }
}

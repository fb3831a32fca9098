/*
 * Flight list sort orders, each carrying the string resource shown for it.
 */
package com.renrabex.android.enumtype;

import com.renrabex.android.R;

public enum FlightSortEnum {
    sortByTime(R.string.flight_sort_time),
    sortByPrice(R.string.flight_sort_price);

    public final int nameRes;

    FlightSortEnum(int nameRes) {
        this.nameRes = nameRes;
    }
}

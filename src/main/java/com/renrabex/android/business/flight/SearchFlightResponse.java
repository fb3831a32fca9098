/*
 * Response data of a flight search: the flights found and a per-day lowest-fare map keyed by date
 * text.
 */
package com.renrabex.android.business.flight;

import com.renrabex.android.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFlightResponse extends ResponseData {
    public ArrayList<FlightListModel> flights;
    /** "YYYY-MM-DD" to the day's lowest fare. */
    public HashMap<String, Integer> lowestPrices;
}

/*
 * Holds one leg's flight search and what its list shows. searchFlight sends the request; as each
 * response passes, it replaces flights, rebuilds the airline list and merges in the per-day lowest
 * fares. getShownFlights then filters and orders those flights by filterModel.
 * findLowestPriceInPolicyTime compares their fares against the cached corporate policy.
 * conditionModel must be set, and isBackTrip chosen, before searchFlight is called.
 */
package com.renrabex.android.flight.viewModel;

import android.content.Context;

import com.renrabex.android.business.account.CorpPolicyRequest;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.flight.FlightListModel;
import com.renrabex.android.business.flight.SearchFlightRequest;
import com.renrabex.android.business.flight.SearchFlightResponse;
import com.renrabex.android.enumtype.FlightSortEnum;
import com.renrabex.android.flight.model.FlightFilterModel;
import com.renrabex.android.flight.model.FlightSearchConditionsModel;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.PreferencesKeeper;
import com.renrabex.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;

public class FlightListViewModel {
    /**
     * Bus event posted by FlightListFragment once a search result is shown.
     */
    public static final String PROCESS_FLIGHT_DONE = "PROCESS_FLIGHT_DONE";

    public FlightSearchConditionsModel conditionModel;
    public boolean isBackTrip;
    public FlightFilterModel filterModel = new FlightFilterModel();
    /** The airlines of the loaded flights. */
    public ArrayList<String> filterAirLines = new ArrayList<>();
    public boolean isFiltered;
    /** While true, a search also asks for the lowest fares of the days around it. */
    public boolean isSearchLowestPrice = true;
    public ArrayList<FlightListModel> flights = new ArrayList<>();
    /**
     * Fares keyed by day string, merged rather than replaced, so days from earlier searches stay
     * known.
     */
    private HashMap<String, Integer> lowestPrices = new HashMap<>();

    /**
     * Asks for the corporate policy whose id is stored in the user's preferences.
     */
    public Observable<CorpPolicyResponse> getPolicy(Context context) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(context);
        return UserBusinessHelper.getCorpPolicy(request);
    }

    /**
     * The flights of the leg's day, kept with their airlines.
     */
    public Observable<SearchFlightResponse> searchFlight() {
        SearchFlightRequest request = new SearchFlightRequest();
        // For the return leg the cities swap: it departs from the trip's arrival city and goes
        // back to its departure city.
        request.departCity = isBackTrip ? conditionModel.arriveCity.code : conditionModel.departCity.code;
        request.arriveCity = isBackTrip ? conditionModel.departCity.code : conditionModel.arriveCity.code;
        request.departDate = isBackTrip ? conditionModel.backDate : conditionModel.departDate;
        request.isSearchLowestPrice = isSearchLowestPrice;
        // doOnNext runs only when the returned observable is subscribed; until then flights and
        // the airline list are unchanged.
        return RequestManager.post("flight/search", request, SearchFlightResponse.class).doOnNext(new Action1<SearchFlightResponse>() {
            @Override
            public void call(SearchFlightResponse response) {
                flights = response.flights;
                filterAirLines = new ArrayList<>();
                for (FlightListModel flight : flights) {
                    // The contains check keeps each airline once, in the order it first appears
                    // among the flights.
                    if (!filterAirLines.contains(flight.airline))
                        filterAirLines.add(flight.airline);
                }
                // A response without fares leaves the earlier ones in place.
                if (response.lowestPrices != null)
                    lowestPrices.putAll(response.lowestPrices);
            }
        });
    }

    /**
     * The lowest known fare of a "YYYY-MM-DD" day, 0 when unknown.
     */
    public int getLowestPriceByDate(String date) {
        Integer price = lowestPrices.get(date);
        return price == null ? 0 : price;
    }

    /**
     * {lowest, largest} fare of the loaded flights taking off within the policy's time range
     * around the given minute.
     */
    public int[] findLowestPriceInPolicyTime(int takeOffTimeMinute) {
        CorpPolicyResponse policy = (CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
        // With no cached policy the range is 0, so only flights at exactly the given minute count.
        int range = policy == null ? 0 : policy.fltTimeRange;
        int[] prices = {0, 0};
        for (FlightListModel flight : flights) {
            if (Math.abs(flight.takeOffTimeMinute - takeOffTimeMinute) > range)
                continue;
            // 0 marks "no fare yet". Example: range 60 around minute 600, with flights at 560 for
            // ¥800, 650 for ¥500 and 700 for ¥300: 700 is 100 minutes away and is skipped, giving
            // {500, 800}. With no match the result is {0, 0}.
            if (prices[0] == 0 || flight.lowestPrice < prices[0])
                prices[0] = flight.lowestPrice;
            prices[1] = Math.max(prices[1], flight.lowestPrice);
        }
        return prices;
    }

    /**
     * The loaded flights that pass the filter, in the given order.
     */
    public ArrayList<FlightListModel> getShownFlights(final FlightSortEnum sortType) {
        // Set as a side effect of every call, true when any airline or a take-off period is
        // chosen.
        isFiltered = !filterModel.airLines.isEmpty() || filterModel.takeOffPeriod != 0;
        ArrayList<FlightListModel> list = new ArrayList<>();
        for (FlightListModel flight : flights) {
            int hour = flight.takeOffTimeMinute / 60;
            // Example: minute 719 is hour 11, period 1; minute 720 is hour 12, period 2; minute
            // 1080 is hour 18, period 3.
            int period = hour < 12 ? 1 : hour < 18 ? 2 : 3;
            if ((filterModel.airLines.isEmpty() || filterModel.airLines.contains(flight.airline))
                    && (filterModel.takeOffPeriod == 0 || filterModel.takeOffPeriod == period))
                list.add(flight);
        }
        // Ascending fare for sortByPrice, ascending take-off minute for any other order;
        // Collections.sort is stable, so ties keep the response order.
        Collections.sort(list, new Comparator<FlightListModel>() {
            @Override
            public int compare(FlightListModel a, FlightListModel b) {
                if (sortType == FlightSortEnum.sortByPrice)
                    return a.lowestPrice - b.lowestPrice;
                return a.takeOffTimeMinute - b.takeOffTimeMinute;
            }
        });
        return list;
    }
}

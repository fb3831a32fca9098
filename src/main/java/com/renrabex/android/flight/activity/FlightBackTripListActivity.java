package com.renrabex.android.flight.activity;

/**
 * The return leg: the same list with the cities reversed, on the back date.
 */
public class FlightBackTripListActivity extends FlightListActivity {

    @Override
    protected void init() {
        isBackTrip = true;
    }
}

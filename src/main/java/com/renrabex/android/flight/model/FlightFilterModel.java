package com.renrabex.android.flight.model;

import java.util.ArrayList;

/**
 * Filter choices: the airlines kept (none kept means all) and the take-off period (0 any,
 * 1 before 12:00, 2 from 12:00 to 18:00, 3 from 18:00).
 */
public class FlightFilterModel {
    public ArrayList<String> airLines = new ArrayList<>();
    public int takeOffPeriod;
}

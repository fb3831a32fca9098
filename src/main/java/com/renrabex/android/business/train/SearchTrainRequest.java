/*
 * Train search by depart and arrive station names and a date4j DateTime day.
 */
package com.renrabex.android.business.train;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class SearchTrainRequest implements Serializable {
    public String departStation;
    public String arriveStation;
    public DateTime departDate;
}

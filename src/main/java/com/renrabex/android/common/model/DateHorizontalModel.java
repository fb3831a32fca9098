package com.renrabex.android.common.model;

import hirondelle.date4j.DateTime;

/**
 * One day of the date strip.
 */
public class DateHorizontalModel {
    public DateTime dateTime;
    public boolean isChangeBackGround;
    public boolean isCanClick = true;
}

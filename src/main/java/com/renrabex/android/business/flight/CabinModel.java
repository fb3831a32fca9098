package com.renrabex.android.business.flight;

import java.io.Serializable;

public class CabinModel implements Serializable {
    public String cabinName;
    public int price;
    /** Share of the full fare, e.g. 0.8. */
    public float discount;
}

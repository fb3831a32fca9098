package com.renrabex.android.business.comm;

import java.io.Serializable;

public class GetBusinessAndDistinctList implements Serializable {
    public String id;
    public String name;
    /** 2 for a business area, 3 for a district. */
    public int type;
}

/*
 * Serializable request naming the city whose business areas and districts are wanted.
 */
package com.renrabex.android.business.comm;

import java.io.Serializable;

public class GetBusinessAndDistinctByNameRequest implements Serializable {
    public int cityId;
}

package com.renrabex.android.http;

import java.io.Serializable;

/**
 * Base of every response.
 */
public class ResponseData implements Serializable {
    public String errorCode;
}

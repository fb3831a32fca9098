package com.renrabex.android.rx;

/**
 * What a failed request delivers: the backend's error code and message, or -1 when the backend
 * could not be reached.
 */
public class RequestErrorThrowable extends Throwable {
    private final int errorCode;

    public RequestErrorThrowable(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.belravel.common.android.network;

/**
 * The outcome of one request made through {@link ConnectionFactory}: the status code, the body and
 * the exception when the request could not be made.
 */
public class Connection {
    /** The code given when the server could not be reached at all. */
    public static final int NETWORK_UNAVAILABLE = 103;

    public int code;
    public byte[] data;
    public Exception exception;

    public Connection(int code, byte[] data, Exception exception) {
        this.code = code;
        this.data = data;
        this.exception = exception;
    }

    /** A 2xx answer that came with a body. */
    public boolean successfulResponse() {
        return code >= 200 && code < 300 && data != null;
    }
}

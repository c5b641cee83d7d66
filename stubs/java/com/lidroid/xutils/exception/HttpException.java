// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: checked exception of HttpUtils requests, carrying the HTTP status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status of a non-2xx answer, 0 for I/O failures. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}

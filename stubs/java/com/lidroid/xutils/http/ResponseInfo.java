// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: result of an asynchronous request (body and status).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    private final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

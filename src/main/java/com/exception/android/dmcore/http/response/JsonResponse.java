package com.exception.android.dmcore.http.response;

/**
 * The server's reply envelope: {"success": true|false, "code": int, "data": T}.
 */
public class JsonResponse<T> {

    private boolean success;

    private int code;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}

package com.exception.android.yipubao.event;

/**
 * Base of the result events: built from the data on success, or from a message on failure.
 */
public class Event<T> {

    private boolean success;

    private T data;

    private String message;

    public Event(T data) {
        this.success = true;
        this.data = data;
    }

    public Event(String message) {
        this.success = false;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}

package com.exception.android.dmcore.context.exception;

/**
 * An error whose message is shown to the user.
 */
public class SystemException extends RuntimeException {
    public SystemException(String message) {
        super(message);
    }
}

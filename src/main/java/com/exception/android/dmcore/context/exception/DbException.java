package com.exception.android.dmcore.context.exception;

/**
 * Unchecked wrapper of a database failure.
 */
public class DbException extends RuntimeException {
    public DbException(Throwable cause) {
        super(cause);
    }
}

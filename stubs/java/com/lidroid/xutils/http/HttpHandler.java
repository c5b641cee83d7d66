// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: handle of a running HttpUtils.send request, cancellable.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    /** Stops the request; the callback then gets onCancelled instead of a result. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: HTTP over HttpURLConnection, async (background pool, main-thread callbacks) and sync.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private volatile int timeout = 15 * 1000;
    private int threadPoolSize = 3;
    private volatile int retryCount = 3;
    /** Kept as configured; responses are not cached (xUtils caches GET only, the app only POSTs). */
    private int httpCacheSize;
    private volatile String responseTextCharset = "UTF-8";
    private volatile String userAgent;
    private ExecutorService executor;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** Takes effect when the first request starts the pool. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
        return this;
    }

    /** Extra attempts after an I/O failure. */
    public HttpUtils configRequestRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        this.httpCacheSize = httpCacheSize;
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        this.responseTextCharset = charset;
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Runs the request on the pool; the callback gets onStart, then onLoading and onSuccess with the body text,
     * or onFailure, or onCancelled, all on the main thread.
     */
    public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final Handler main = new Handler(Looper.getMainLooper());
        executor().execute(new Runnable() {
            @Override
            public void run() {
                // Cancelling only sets a flag that this stub checks before the request starts and
                // again when results are delivered; a request already running is not aborted,
                // unlike xUtils, which aborts it.
                if (handler.isCancelled()) {
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onCancelled();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    public void run() {
                        callBack.onStart();
                    }
                });
                HttpException error;
                try {
                    HttpURLConnection connection = open(method, url, params);
                    final int status = connection.getResponseCode();
                    final String body = new ResponseStream(connection, responseTextCharset).readString();
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        public void run() {
                            if (handler.isCancelled()) {
                                callBack.onCancelled();
                                return;
                            }
                            // Progress is reported once, with the text's character count as both
                            // total and current, unlike xUtils, which reports byte progress while
                            // reading.
                            callBack.onLoading(body.length(), body.length(), false);
                            callBack.onSuccess(new ResponseInfo<T>((T) body, status));
                        }
                    });
                    return;
                } catch (HttpException e) {
                    error = e;
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                final HttpException failure = error;
                main.post(new Runnable() {
                    public void run() {
                        if (handler.isCancelled()) {
                            callBack.onCancelled();
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        });
        return handler;
    }

    /** Blocks until the response arrives; throws HttpException on an I/O error or a non-2xx status. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        return new ResponseStream(open(method, url, params), responseTextCharset);
    }

    /**
     * Each HttpUtils instance gets its own pool in this stub, whereas xUtils runs requests of
     * every instance on one shared static pool.
     */
    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "HttpUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    /** A connection whose status is 2xx; retried up to retryCount times after I/O errors. */
    private HttpURLConnection open(HttpMethod method, String url, RequestParams params) throws HttpException {
        IOException lastError = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params == null ? url : params.appendQueryString(url))
                        .openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setUseCaches(false);
                connection.setRequestMethod(method.name());
                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                if (method == HttpMethod.POST) {
                    RequestParams body = params == null ? new RequestParams() : params;
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", body.getContentType());
                    OutputStream out = connection.getOutputStream();
                    body.writeBody(out);
                    out.close();
                }
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    String message = connection.getResponseMessage();
                    connection.disconnect();
                    throw new HttpException(status, message == null ? "HTTP " + status : message);
                }
                return connection;
            } catch (IOException e) {
                if (connection != null) {
                    connection.disconnect();
                }
                lastError = e;
            }
        }
        throw new HttpException(lastError);
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: holds the HTTP method enum used by HttpUtils.send/sendSync.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the open 2xx response of HttpUtils.sendSync, read as text.
package com.lidroid.xutils.http;

import com.lidroid.xutils.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

    private final HttpURLConnection connection;
    private final String charset;

    public ResponseStream(HttpURLConnection connection, String charset) {
        this.connection = connection;
        this.charset = charset;
    }

    /** Reads the whole body in the configured charset and closes the connection. */
    public String readString() throws IOException {
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copy(in, out);
            in.close();
            return out.toString(charset);
        } finally {
            connection.disconnect();
        }
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: request parameters, sent form-encoded or multipart when a file is added.
package com.lidroid.xutils.http;

import com.lidroid.xutils.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Headers cannot be added in this stub; xUtils 2's RequestParams also has addHeader and a
 * constructor that takes a charset.
 */
public class RequestParams {

    private static final String CHARSET = "UTF-8";

    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();
    private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");

    /** Null values are not sent. */
    public void addQueryStringParameter(String name, String value) {
        if (value != null) {
            queryParams.add(new String[]{name, value});
        }
    }

    /** Null values are not sent. */
    public void addBodyParameter(String name, String value) {
        if (value != null) {
            bodyParams.add(new String[]{name, value});
        }
    }

    /** A file part makes the body multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        if (file != null) {
            fileParams.add(new Object[]{name, file});
        }
    }

    // ---- used by HttpUtils

    /** The url with the query-string parameters appended. */
    public String appendQueryString(String url) throws IOException {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(queryParams);
    }

    public String getContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=" + CHARSET
                : "multipart/form-data; boundary=" + boundary;
    }

    public void writeBody(OutputStream out) throws IOException {
        if (fileParams.isEmpty()) {
            out.write(encode(bodyParams).getBytes(CHARSET));
            return;
        }
        for (String[] param : bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"\r\n"
                    + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n" + param[1] + "\r\n").getBytes(CHARSET));
        }
        for (Object[] param : fileParams) {
            File file = (File) param[1];
            // Here the part type is guessed from the file name; xUtils 2 sends a file added this
            // way as application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                    + "\r\n\r\n").getBytes(CHARSET));
            InputStream in = new FileInputStream(file);
            try {
                IOUtils.copy(in, out);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
    }

    private static String encode(List<String[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], CHARSET)).append('=').append(URLEncoder.encode(param[1], CHARSET));
        }
        return sb.toString();
    }
}

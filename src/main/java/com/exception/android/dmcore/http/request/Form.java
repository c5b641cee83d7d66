package com.exception.android.dmcore.http.request;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;

/**
 * Request parameters built by chaining: Form.build().add(name, value).add(name, file).
 */
public class Form extends RequestParams {

    public static Form build() {
        return new Form();
    }

    public Form add(String name, String value) {
        addBodyParameter(name, value);
        return this;
    }

    /**
     * A file part; the request is then sent as multipart/form-data.
     */
    public Form add(String name, File file) {
        addBodyParameter(name, file);
        return this;
    }
}

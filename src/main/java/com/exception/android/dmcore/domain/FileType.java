package com.exception.android.dmcore.domain;

/**
 * File types the app writes or reads, with their MIME type and file name suffix.
 */
public enum FileType {
    JPEG("image/jpeg", ".jpg"),
    JPG("image/jpg", ".jpg"),
    PNG("image/png", ".png");

    private final String mimeType;
    private final String suffix;

    FileType(String mimeType, String suffix) {
        this.mimeType = mimeType;
        this.suffix = suffix;
    }

    public String mimeType() {
        return mimeType;
    }

    public String suffix() {
        return suffix;
    }
}

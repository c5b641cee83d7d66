package com.exception.android.dmcore.helper;

import android.content.Context;
import android.text.format.Formatter;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.context.exception.SystemException;
import com.exception.android.dmcore.domain.FileType;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's folders and temporary files.
 */
public final class FileHelper {

    private static final AtomicInteger counter = new AtomicInteger();

    private FileHelper() {
    }

    /**
     * The app's cache folder, on external storage when there is one (so that other apps, such as
     * the camera, can write into it).
     */
    public static File getCacheFolder() {
        Context context = DMApplication.getContext();
        File folder = context.getExternalCacheDir();
        if (folder == null) folder = context.getCacheDir();
        folder.mkdirs();
        return folder;
    }

    /**
     * A new, unused file name of the given type in the temp folder; the file itself is not created.
     */
    public static File createTempFile(FileType type) {
        return createTempFile(type, false);
    }

    /**
     * A new, unused file name of the given type in the temp folder; with create the empty file is
     * created on disk.
     */
    public static File createTempFile(FileType type, boolean create) {
        File folder = new File(getCacheFolder(), "temp");
        folder.mkdirs();
        File file;
        do {
            file = new File(folder, System.currentTimeMillis() + "_" + counter.incrementAndGet() + type.suffix());
        } while (file.exists());
        if (create) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new SystemException(e.getMessage());
            }
        }
        return file;
    }

    /**
     * The size of the file for display, such as "1.20 MB".
     */
    public static String size(File file) {
        return Formatter.formatFileSize(DMApplication.getContext(), file == null ? 0 : file.length());
    }
}

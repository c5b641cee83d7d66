/*
 * Copies a file by transferring its bytes from the source channel to the target's.
 */
package com.exception.android.dmcore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies source to target (replacing it) through file channels.
     */
    public static void fileChannelCopy(File source, File target) throws IOException {
        // FileOutputStream creates or truncates target, and try-with-resources closes both streams
        // and their channels even if the transfer throws.
        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(target)) {
            FileChannel inChannel = in.getChannel();
            inChannel.transferTo(0, inChannel.size(), out.getChannel());
        }
    }
}

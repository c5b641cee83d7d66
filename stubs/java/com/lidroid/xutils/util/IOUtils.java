// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: stream copying shared by HTTP and bitmaps.
package com.lidroid.xutils.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    private IOUtils() {
    }

    /** Copies in to out until the end of in; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}

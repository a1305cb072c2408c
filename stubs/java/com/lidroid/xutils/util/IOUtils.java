// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: quiet close.
package com.lidroid.xutils.util;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}

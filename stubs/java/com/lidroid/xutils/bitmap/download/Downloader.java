// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: fetches an image uri into the disk cache stream.
package com.lidroid.xutils.bitmap.download;

import com.lidroid.xutils.BitmapUtils;

import java.io.OutputStream;

public abstract class Downloader {
    private long defaultExpiry = 1000L * 60 * 60 * 24 * 30; // 30 days

    /** Writes the image of uri to outputStream; returns its expiry time in ms, or -1 on failure. */
    public abstract long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task);

    public long getDefaultExpiry() {
        return defaultExpiry;
    }

    public void setDefaultExpiry(long expiry) {
        this.defaultExpiry = expiry;
    }
}

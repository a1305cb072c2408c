// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: HTTPS setting called before a video frame is read.
package com.lidroid.xutils.util;

public final class OtherUtils {
    private OtherUtils() {
    }

    /**
     * xUtils made every HttpsURLConnection trust any certificate here. The one caller
     * (ImageLoader's video frame downloader) reads frames through MediaMetadataRetriever, which does
     * not use HttpsURLConnection, so this replacement keeps certificate checks on and does nothing.
     */
    public static void trustAllHttpsURLConnection() {
    }
}

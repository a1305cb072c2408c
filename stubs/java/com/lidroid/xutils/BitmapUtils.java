// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: loads images into views on a background thread, through a disk and a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.bitmap.download.Downloader;
import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads images into views on three daemon worker threads. display() first cancels the view's
 * earlier task. It then answers from a process-wide LRU memory cache keyed by uri plus max size,
 * or shows the loading drawable and queues a BitmapLoadTask. The task fills an MD5-named disk
 * cache file through the Downloader, writing a .tmp file that is renamed only on success. It
 * decodes the file with a power-of-two sample size, caches the bitmap, and posts to the main
 * thread. There, only a task still bound to its view in boundTasks hands over the bitmap or the
 * failed drawable.
 */
public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xUtils-bitmap");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
    /** The task each view is currently bound to (a later display on the view replaces it). */
    private static final Map<View, BitmapLoadTask<?>> boundTasks = Collections.synchronizedMap(new WeakHashMap<View, BitmapLoadTask<?>>());

    private final Context context;
    private final File diskCacheDir;
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Downloader downloader = new DefaultDownloader();

    public BitmapUtils(Context context) {
        this(context, null);
    }

    /** diskCachePath: the folder of the disk cache (default: the app cache folder's xBitmapCache). */
    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCacheDir = diskCachePath != null ? new File(diskCachePath) : new File(this.context.getCacheDir(), "xBitmapCache");
        defaultDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this.context));
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        defaultDisplayConfig.setLoadingDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        defaultDisplayConfig.setLoadFailedDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        defaultDisplayConfig.setBitmapMaxSize(maxSize);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDownloader(Downloader downloader) {
        if (downloader != null) {
            this.downloader = downloader;
        }
        return this;
    }

    /**
     * Shows the image of uri (a URL or a file path) in container: at once from the memory cache,
     * else the loading drawable now and the image, or the failed drawable, when loaded.
     */
    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig, BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
        BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        BitmapLoadTask<?> old = boundTasks.remove(container);
        if (old != null) {
            old.cancelled.set(true);
        }
        if (uri == null || uri.length() == 0) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = memoryCache.get(memoryKey(uri, config));
        if (cached != null) {
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        cb.setDrawable(container, config.getLoadingDrawable());
        BitmapLoadTask<T> task = new BitmapLoadTask<T>(container, uri, config, cb);
        boundTasks.put(container, task);
        EXECUTOR.execute(task);
    }

    /** Drops uri from the memory and disk caches. */
    public void clearCache(String uri) {
        if (uri == null) {
            return;
        }
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.startsWith(uri + "#")) {
                memoryCache.remove(key);
            }
        }
        new File(diskCacheDir, diskKey(uri)).delete();
    }

    public void clearDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String memoryKey(String uri, BitmapDisplayConfig config) {
        BitmapSize max = config.getBitmapMaxSize();
        return uri + "#" + (max == null ? "" : max.getWidth() + "x" + max.getHeight());
    }

    private static String diskKey(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(uri.hashCode());
        }
    }

    private static Bitmap decode(File file, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        BitmapSize max = config.getBitmapMaxSize();
        int sample = 1;
        if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
            while (options.outWidth / (sample * 2) >= max.getWidth() || options.outHeight / (sample * 2) >= max.getHeight()) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config.getBitmapConfig();
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Loads one uri for one view; it stops when cancelled or when the view is bound to another task. */
    public class BitmapLoadTask<T extends View> implements Runnable {
        private final WeakReference<T> containerRef;
        private final String uri;
        private final BitmapDisplayConfig config;
        private final BitmapLoadCallBack<T> callBack;
        private final AtomicBoolean cancelled = new AtomicBoolean();

        BitmapLoadTask(T container, String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
            this.containerRef = new WeakReference<T>(container);
            this.uri = uri;
            this.config = config;
            this.callBack = callBack;
        }

        public boolean isCancelled() {
            return cancelled.get();
        }

        /** The view, or null once it shows something else. */
        public T getTargetContainer() {
            T container = containerRef.get();
            return container != null && boundTasks.get(container) == this ? container : null;
        }

        /** Kept for downloaders; this replacement shows no load progress. */
        public void updateProgress(long total, long current) {
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
            try {
                File file = new File(diskCacheDir, diskKey(uri));
                if (!file.exists()) {
                    from = BitmapLoadFrom.URI;
                    diskCacheDir.mkdirs();
                    File tmp = new File(file.getPath() + ".tmp");
                    OutputStream out = new FileOutputStream(tmp);
                    long expiry;
                    try {
                        expiry = downloader.downloadToStream(uri, out, this);
                    } finally {
                        IOUtils.closeQuietly(out);
                    }
                    if (expiry < 0 || isCancelled() || !tmp.renameTo(file)) {
                        tmp.delete();
                    }
                }
                if (!isCancelled() && file.exists()) {
                    bitmap = decode(file, config);
                }
            } catch (Throwable e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (bitmap != null) {
                memoryCache.put(memoryKey(uri, config), bitmap);
            }
            final Bitmap result = bitmap;
            final BitmapLoadFrom loadFrom = from;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    T container = getTargetContainer();
                    if (container == null || isCancelled()) {
                        return;
                    }
                    boundTasks.remove(container);
                    if (result != null) {
                        callBack.onLoadCompleted(container, uri, result, config, loadFrom);
                    } else {
                        callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                    }
                }
            });
        }
    }

    /** Copies an http(s) URL or a local file (path or file:// URI). */
    private static final class DefaultDownloader extends Downloader {
        @Override
        public long downloadToStream(String uri, OutputStream outputStream, BitmapLoadTask<?> task) {
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    conn = (HttpURLConnection) new URL(uri).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (conn.getResponseCode() >= 300) {
                        return -1;
                    }
                    in = conn.getInputStream();
                } else {
                    in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.isCancelled() || task.getTargetContainer() == null) {
                        return -1;
                    }
                    outputStream.write(buffer, 0, n);
                }
                outputStream.flush();
                return System.currentTimeMillis() + getDefaultExpiry();
            } catch (Throwable e) {
                LogUtils.e(e.getMessage(), e);
                return -1;
            } finally {
                IOUtils.closeQuietly(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}

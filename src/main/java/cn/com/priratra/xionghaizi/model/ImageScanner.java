/*
 * Wraps the content resolver that the image query tasks read. It starts RecentPhotosTask on a new
 * thread, and that task's result arrives as a message on the given handler.
 */
package cn.com.priratra.xionghaizi.model;

import android.content.Context;
import android.os.Handler;

public final class ImageScanner {
    /**
     * Read directly by the query tasks in this package.
     */
    ResolverHolder resolverHolder;

    public ImageScanner(Context context) {
        this.resolverHolder = new ResolverHolder(context);
    }

    public final void loadRecentPhotos(Handler handler) {
        (new Thread(new RecentPhotosTask(this, handler))).start();
    }
}

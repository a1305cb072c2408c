/*
 * Lists every external image larger than 10240 bytes, newest first, as PhotoModel objects holding
 * file paths. It posts the list to the handler with what set to 1.
 */
package cn.com.priratra.xionghaizi.model;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import cn.com.priratra.xionghaizi.entity.PhotoModel;

import java.util.ArrayList;
import java.util.List;

final class RecentPhotosTask implements Runnable {
    final ImageScanner scanner;
    final Handler handler;

    RecentPhotosTask(ImageScanner scanner, Handler handler) {
        this.scanner = scanner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = this.handler.obtainMessage();
        // No selection is used, so every image is read, sorted by date_added ascending.
        Cursor cursor = this.scanner.resolverHolder.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added", "_size"}, null, null, "date_added");
        List photos;
        if (cursor != null && cursor.moveToNext()) {
            photos = new ArrayList<PhotoModel>();
            // Starting at the last row and moving back gives newest-first order.
            cursor.moveToLast();

            do {
                long size = cursor.getLong(cursor.getColumnIndex("_size"));
                // Images of 10240 bytes or less are dropped, the same cut-off the album scan uses.
                if (size > 10240L) {
                    PhotoModel model = new PhotoModel();
                    model.setOriginalPath(cursor.getString(cursor.getColumnIndex("_data")));
                    photos.add(model);
                }
            } while (cursor.moveToPrevious());
        } else {
            // An empty list is posted when there is no cursor or no rows.
            photos = new ArrayList();
        }
        if (cursor != null) {
            cursor.close();
        }

        message.obj = photos;
        // 1 identifies recent photos, as distinct from 2 for albums and 3 for one bucket.
        message.what = 1;
        message.sendToTarget();
    }
}

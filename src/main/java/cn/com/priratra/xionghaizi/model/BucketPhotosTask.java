/*
 * Loads the photos of one named bucket for a picker grid and posts them to the handler with what
 * set to 3. Only images larger than 10240 bytes are kept, each wrapped as a PhotoModel holding its
 * file path.
 */
package cn.com.priratra.xionghaizi.model;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import cn.com.priratra.xionghaizi.entity.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public final class BucketPhotosTask implements Runnable {
	final ImageScanner scanner;
    final Handler handler;

    final String bucketName;

	public BucketPhotosTask(ImageScanner scanner, Handler handler, String bucketName) {
		this.scanner = scanner;
		this.handler = handler;
		this.bucketName = bucketName;
	}

	@Override
	public final void run() {
		Message message = this.handler.obtainMessage();
        ResolverHolder holder = this.scanner.resolverHolder;
        String name = this.bucketName;
        // The bucket name is bound as a selection argument rather than spliced into the clause.
        // Rows come sorted by date_added ascending.
        Cursor cursor = holder.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name", "_data", "date_added", "_size"}, "bucket_display_name = ?", new String[]{name}, "date_added");
        List photos;
        if (cursor != null && cursor.moveToNext()) {
            photos = new ArrayList();
            // Walking from the last row back to the first puts the newest photo first in the list.
            cursor.moveToLast();

            do {
                long size = cursor.getLong(cursor.getColumnIndex("_size"));
                // Files of 10240 bytes or less are skipped, matching the threshold in the album
                // and recent scans.
                if (size > 10240L) {
                    PhotoModel model = new PhotoModel();
                    model.setOriginalPath(cursor.getString(cursor.getColumnIndex("_data")));
                    photos.add(model);
                }
            } while (cursor.moveToPrevious());
        } else {
            // With no cursor or no matching rows, an empty list is still posted.
            photos = new ArrayList();
        }
        if (cursor != null) {
            cursor.close();
        }

        message.obj = photos;
        // 3 tells the handler this is a single bucket's photos, as distinct from 1 for recent
        // photos and 2 for albums.
        message.what = 3;
        message.sendToTarget();
	}
}

/*
 * Scans every external image once and builds the album list for a picker. It creates a summary
 * album and one AlbumModel per bucket, counting only images over 10240 bytes. The list is posted
 * to the handler with what set to 2. Albums appear in the order their buckets are first met while
 * walking the cursor backwards.
 */
package cn.com.priratra.xionghaizi.model;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import cn.com.priratra.xionghaizi.entity.AlbumModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlbumListTask implements Runnable {
	final ImageScanner scanner;
    final Handler handler;

	public AlbumListTask(ImageScanner scanner, Handler handler) {
		this.scanner = scanner;
		this.handler = handler;
	}

	@Override
	public final void run() {
        Message message = this.handler.obtainMessage();
        ResolverHolder holder = this.scanner.resolverHolder;
        List<AlbumModel> albums = new ArrayList();
        // Maps a bucket name to its AlbumModel, so each later image of that bucket raises the
        // existing count instead of adding a second entry.
        Map albumsByBucket = new HashMap();
        Cursor cursor = holder.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "_size"}, null, null, null);
        // moveToNext checks that at least one row exists. moveToLast then starts the backward walk
        // that the loop continues with moveToPrevious.
        if (cursor != null && cursor.moveToNext()) {
            cursor.moveToLast();
            // The summary album goes first in the list, starts at count 0 and uses the last row's
            // path as its cover.
            AlbumModel recent = new AlbumModel("最近照片", 0, cursor.getString(cursor.getColumnIndex("_data")), true);
            albums.add(recent);

            do {
                String bucketName;
                // Images larger than 10240 bytes (the ones the photo lists show) raise both the
                // summary count and their bucket's count.
                if (cursor.getInt(cursor.getColumnIndex("_size")) > 10240) {
                    recent.increaseCount();
                    bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    // Example: rows of 5000, 20000 and 30000 bytes in buckets A, B and B give a
                    // summary count of 2 and a count of 2 for B, and A is left out.
                    if (albumsByBucket.keySet().contains(bucketName)) {
                        ((AlbumModel)albumsByBucket.get(bucketName)).increaseCount();
                    } else {
                        // A new bucket starts at count 1, with the current image, the first one
                        // met walking backwards, as its cover.
                        AlbumModel album = new AlbumModel(bucketName, 1, cursor.getString(cursor.getColumnIndex("_data")));
                        albumsByBucket.put(bucketName, album);
                        albums.add(album);
                    }
                }
            } while(cursor.moveToPrevious());
        } else {
            // No cursor or no rows gives an empty list, and the handler still gets a message.
            albums = new ArrayList();
        }
        if (cursor != null) {
            cursor.close();
        }

        message.obj = albums;
        // 2 marks an album list; the recent and per-bucket photo tasks post 1 and 3.
        message.what = 2;
        message.sendToTarget();
	}
}

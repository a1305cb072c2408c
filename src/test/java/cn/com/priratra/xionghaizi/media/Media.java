package cn.com.priratra.xionghaizi.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** What the media tests share: the phone's photo library, the action sheets, and results handed back. */
final class Media {
    private static long clock;

    private Media() {
    }

    /** Puts JPEG photos in the given album of the phone's library, oldest first; returns their paths. */
    static String[] photos(String album, String... names) throws IOException {
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = photo(album, names[i], 20480);
        }
        return paths;
    }

    /** One JPEG photo in the phone's library, newer than those before it, listed with the given size in bytes. */
    static String photo(String album, String name, long size) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_display_name", album);
        row.put("_size", size);
        row.put("date_added", 1700000000L + clock++);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** The file a content address of the image library stands for. */
    static File file(Uri uri) {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            row.moveToFirst();
            return new File(row.getString(0));
        }
    }

    /** Taps a row of the action sheet on screen. */
    static void sheet(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = find(dialog.getWindow().getDecorView(), ListView.class);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** The started screen finishes with a result: hand it to the screen that asked for it, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        AppHarness.idleUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The screen started for a result by the caller handed it on (FLAG_ACTIVITY_FORWARD_RESULT) to the one that finished. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        AppHarness.idleUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static <T extends View> T find(View view, Class<T> type) {
        return AppHarness.find(view, type);
    }
}

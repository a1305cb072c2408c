// Stand-in for the video capture screen com.qd.recorder.FFmpegRecorderActivity (JavaCV/FFmpeg with
// camera, microphone and native codecs, none of which exist here). Started for a result, it "records"
// at once: it writes a video file and a thumbnail JPEG, then hands both paths (extras "path" and
// "imagePath") to the app's preview screen, which passes the result back to the caller; without a
// preview screen it returns them to the caller itself.
package com.qd.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FFmpegRecorderActivity extends Activity {

    /** The app's own preview screen (plays the clip, then "next" returns it). */
    private static final String PREVIEW_ACTIVITY = ".activity.FFmpegPreviewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long now = System.currentTimeMillis();
        File video = new File(dir, "video_" + now + ".mp4");
        File thumb = new File(dir, "video_" + now + ".jpg");
        try {
            writeVideo(video);
            writeThumbnail(thumb);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent preview = new Intent();
        preview.setClassName(this, getPackageName() + PREVIEW_ACTIVITY);
        preview.putExtra("path", video.getAbsolutePath());
        preview.putExtra("imagePath", thumb.getAbsolutePath());
        if (getCallingActivity() != null
                && getPackageManager().resolveActivity(preview, 0) != null) {
            // The preview's result goes straight to whoever started the recorder.
            preview.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(preview);
        } else {
            Intent data = new Intent();
            data.putExtra("path", video.getAbsolutePath());
            data.putExtra("imagePath", thumb.getAbsolutePath());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** No camera or encoder here: the clip is a file holding only the container's type box. */
    private static void writeVideo(File file) throws IOException {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
                'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(ftyp);
        } finally {
            out.close();
        }
    }

    /** A plain grey frame stands in for the first frame of the clip. */
    private static void writeThumbnail(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}

/*
 * Helpers for image files on disk. The first reads the EXIF orientation tag and turns it into a
 * rotation in degrees. The second decodes a file with subsampling so that large photos load
 * smaller. Both hide errors, returning 0 or null instead.
 */
package cn.com.priratra.xionghaizi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

public final class BitmapUtils {

	/**
	 * Only the 90, 180 and 270 rotation tags map to a value. Normal, flipped or missing tags, and
	 * an IOException when opening the file, all give 0.
	 */
	public static int readRotationDegrees(String videoPath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(videoPath);
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	public static Bitmap decodeSampledBitmap(String photoPath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true; // 只读取尺寸
			BitmapFactory.decodeFile(photoPath, options);

			double zoom = 0; // 缩放系数
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			final int STANDARD_WIDTH = 1280;
			final int STANDARD_HEIGHT = 1280;
			// zoom stays 0 unless both sides reach 1280, so a 1280x720 image decodes at full size.
			// For 4000x3000, zoom = 4000/1280 = 3.125 and the target size becomes 1280x960.
			if (outWidth >= STANDARD_WIDTH && outHeight >= STANDARD_HEIGHT) {
				if (outWidth > outHeight) {
					zoom = outWidth / 1.0 / STANDARD_WIDTH;
					outHeight = (int) (outHeight / 1.0 / zoom);
					outWidth = STANDARD_WIDTH;
				} else {
					zoom = outHeight / 1.0 / STANDARD_HEIGHT;
					outWidth = (int) (outWidth / 1.0 / zoom);
					outHeight = STANDARD_HEIGHT;
				}
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// The sample size is the truncated zoom plus one. So 3.125 becomes 4, and 4000x3000
			// decodes to about 1000x750. When zoom is 0 the sample size is 1.
			options2.inSampleSize = (int) zoom + 1;
			options2.inJustDecodeBounds = false;
			options2.outWidth = outWidth;
			options2.outHeight = outHeight;
			Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options2);
			if (bitmap == null)
				return null;
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}

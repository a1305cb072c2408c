package cn.com.priratra.xionghaizi.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.view.CircleImageView;

import com.a.a.i_2;
import com.lidroid.xutils.a.c_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class ImageLoader {
	private static volatile ImageLoader instance = null;

	public com.lidroid.xutils.a_2 bitmapUtils;

	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

	private ImageLoader() {
		if (bitmapUtils == null) {
			bitmapUtils = new com.lidroid.xutils.a_2(MyApplication.getInstance());
			bitmapUtils.e.c = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo);
			bitmapUtils.e.d = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo);
			bitmapUtils.e.g = Bitmap.Config.RGB_565;
			// limit decoded images to a third of the reported size
			com.lidroid.xutils.a.b.e customImageSize = com.lidroid.xutils.a.b_2.a(MyApplication.getInstance());
			final com.lidroid.xutils.a.b.e customScaleImageSize = new com.lidroid.xutils.a.b.e(customImageSize.b / 3, customImageSize.c / 3);
			bitmapUtils.e.a = customScaleImageSize;
		}
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	public static void displayImage(Context context,ImageView imageView,String url){
	    i_2.c(context).a(url).c(R.drawable.bg_default_photo).a().d(R.drawable.bg_default_photo)
        .b().a(imageView);
	}
	
    public static void displayImage(Fragment fragment,ImageView imageView,String url){
        i_2.a(fragment).a(url).c(R.drawable.bg_default_photo).a().d(R.drawable.bg_default_photo)
        .b().a(imageView);
    }

	// Grabs a frame of the video; null when the source cannot be read.
	private static Bitmap getVideoFrame(String uri) throws IOException {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(uri, new HashMap<String, String>());
			} else {
				retriever.setDataSource(uri);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
			}
		}
		return bitmap;
	}

	public void displayVideoThumb(ImageView imageView, String url) {
		String oldUrl = (String) imageView.getTag(R.id.url_imageview_show);
		if (oldUrl == null || !oldUrl.equals(url)) {
			imageView.setTag(R.id.url_imageview_show, url);

			c_2 displayOptions = new c_2();
			displayOptions.d = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo);
			displayOptions.c = MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo);

			com.lidroid.xutils.a_2 videoBitmapUtils = new com.lidroid.xutils.a_2(MyApplication.getInstance(), AppPaths.fileDir + "/videothumb");
			videoBitmapUtils.a(new VideoFrameDownloader());
			videoBitmapUtils.a(imageView, url, displayOptions, new FadeDisplayCallback());
		}
	}

	public final class FadeDisplayCallback extends com.lidroid.xutils.a.a.d {

		@Override
		public final void a(View imageView, String imageUrl, Bitmap bitmap, c_2 displayOptions, com.lidroid.xutils.a.a.b_2 callBack) {
			ImageView image = (ImageView) imageView;
			if (image instanceof CircleImageView) {
				super.a(image, imageUrl, bitmap, displayOptions, callBack);
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { transparentDrawable, new BitmapDrawable(image.getResources(), bitmap) });
				image.setImageDrawable(td);
				td.startTransition(200);
			}
		}
	}

	// Writes a frame of the video as PNG instead of downloading the URL.
	public final class VideoFrameDownloader extends com.lidroid.xutils.a.c.b_2 {

		@Override
		public final long a(String videoUrl, OutputStream fout, com.lidroid.xutils.a_2.a_3<?> callback) {
			if (callback == null || callback.d_3.get() || callback.b_() == null) {
				return -1;
			}

			com.lidroid.xutils.f.e.b();
			InputStream stringStream = null;
			try {
				Bitmap bm = ImageLoader.getVideoFrame(videoUrl);
				int fileLen = 0;
				long expiryTimestamp = -1;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] mContentAsBytes = baos.toByteArray();

				stringStream = new ByteArrayInputStream(mContentAsBytes);
				stringStream = new BufferedInputStream(stringStream);
				fileLen = stringStream.available();

				expiryTimestamp = System.currentTimeMillis() + c_3;

				if (callback.d_3.get() || callback.b_() == null) {
					return -1;
				}

				int updateSize = 0;
				byte[] buffer = new byte[4096];
				BufferedOutputStream bos = new BufferedOutputStream(fout);
				int readSize = -1;
				while ((readSize = stringStream.read(buffer)) != -1) {
					bos.write(buffer, 0, readSize);
					updateSize += readSize;

					if (callback.d_3.get() || callback.b_() == null) {
						return -1;
					} else {
						callback.a(fileLen, updateSize);
					}
				}
				bos.flush();

				return expiryTimestamp;
			} catch (Throwable e) {
				com.lidroid.xutils.f.d.a(e.getMessage(), e);
				return -1;
			} finally {
				com.lidroid.xutils.f.c.a(stringStream);
			}
		}
	}
}

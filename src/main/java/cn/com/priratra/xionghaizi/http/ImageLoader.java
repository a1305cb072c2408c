/*
 * Groups the app's image display helpers. A lazily built BitmapUtils sets default placeholders,
 * RGB_565 decoding and a size cap. Two static Glide helpers load network images. For video
 * thumbnails, displayVideoThumb tags the view with its URL and creates a BitmapUtils that caches
 * under AppPaths.fileDir/videothumb. That BitmapUtils uses VideoFrameDownloader, which grabs a
 * frame with MediaMetadataRetriever and writes it as PNG in place of downloaded bytes.
 * FadeDisplayCallback then fades the bitmap in over 200 ms, except on a CircleImageView, which
 * gets the default display.
 */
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

import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.bitmap.download.Downloader;
import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class ImageLoader {
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static volatile ImageLoader instance = null;

	/**
	 * Public so that callers can load images through the shared configuration directly.
	 */
	public BitmapUtils bitmapUtils;

	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

	private ImageLoader() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MyApplication.getInstance());
			bitmapUtils.configDefaultLoadingImage(MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo));
			bitmapUtils.configDefaultLoadFailedImage(MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo));
			// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
			// the memory of each decoded bitmap.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			// limit decoded images to a third of the reported size
			BitmapSize customImageSize = BitmapCommonUtils.getScreenSize(MyApplication.getInstance());
			// For example, a reported screen size of 1080x1920 gives a cap of 360x640.
			final BitmapSize customScaleImageSize = new BitmapSize(customImageSize.getWidth() / 3, customImageSize.getHeight() / 3);
			bitmapUtils.configDefaultBitmapMaxSize(customScaleImageSize);
		}
	}

	/**
	 * Builds the instance on the first call; later calls return that same object.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	/**
	 * Glide ties the load to the Context's lifecycle, center-crops the image, and shows
	 * bg_default_photo while loading and on error, then cross-fades in the result.
	 */
	public static void displayImage(Context context,ImageView imageView,String url){
	    Glide.with(context).load(url).placeholder(R.drawable.bg_default_photo).centerCrop().error(R.drawable.bg_default_photo)
        .crossFade().into(imageView);
	}
	
    /**
     * Same as above, but the load follows the support Fragment's lifecycle.
     */
    public static void displayImage(Fragment fragment,ImageView imageView,String url){
        Glide.with(fragment).load(url).placeholder(R.drawable.bg_default_photo).centerCrop().error(R.drawable.bg_default_photo)
        .crossFade().into(imageView);
    }

	// Grabs a frame of the video; null when the source cannot be read.
	private static Bitmap getVideoFrame(String uri) throws IOException {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			// From API 14 the overload that takes a header map is used, here with an empty map.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(uri, new HashMap<String, String>());
			} else {
				retriever.setDataSource(uri);
			}
			// With no time argument the retriever chooses which frame to return.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			// release runs in finally so the retriever is freed even when reading fails; errors
			// from release are ignored.
			try {
				retriever.release();
			} catch (RuntimeException ex) {
			}
		}
		return bitmap;
	}

	public void displayVideoThumb(ImageView imageView, String url) {
		// The tag under R.id.url_imageview_show holds the URL this view last started loading.
		String oldUrl = (String) imageView.getTag(R.id.url_imageview_show);
		// If the same URL is bound again, for example when a recycled row shows the same video,
		// nothing is reloaded.
		if (oldUrl == null || !oldUrl.equals(url)) {
			imageView.setTag(R.id.url_imageview_show, url);

			BitmapDisplayConfig displayOptions = new BitmapDisplayConfig();
			displayOptions.setLoadFailedDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo));
			displayOptions.setLoadingDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo));

			// A new BitmapUtils is built on each call, so video thumbnails are cached in their own
			// directory apart from the shared bitmapUtils.
			BitmapUtils videoBitmapUtils = new BitmapUtils(MyApplication.getInstance(), AppPaths.fileDir + "/videothumb");
			videoBitmapUtils.configDownloader(new VideoFrameDownloader());
			videoBitmapUtils.display(imageView, url, displayOptions, new FadeDisplayCallback());
		}
	}

	public final class FadeDisplayCallback extends DefaultBitmapLoadCallBack<View> {

		@Override
		public final void onLoadCompleted(View imageView, String imageUrl, Bitmap bitmap, BitmapDisplayConfig displayOptions, BitmapLoadFrom callBack) {
			ImageView image = (ImageView) imageView;
			// A CircleImageView takes the default display path instead of the fade below.
			if (image instanceof CircleImageView) {
				super.onLoadCompleted(image, imageUrl, bitmap, displayOptions, callBack);
			} else {
				// The transition starts from a transparent layer and ends on the loaded bitmap,
				// over 200 ms.
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { transparentDrawable, new BitmapDrawable(image.getResources(), bitmap) });
				image.setImageDrawable(td);
				td.startTransition(200);
			}
		}
	}

	// Writes a frame of the video as PNG instead of downloading the URL.
	public final class VideoFrameDownloader extends Downloader {

		@Override
		public final long downloadToStream(String videoUrl, OutputStream fout, BitmapUtils.BitmapLoadTask<?> callback) {
			// Returning -1 tells the loader the fetch failed. These checks run before the frame
			// grab, so a dropped or cancelled task does no work.
			if (callback == null || callback.isCancelled() || callback.getTargetContainer() == null) {
				return -1;
			}

			InputStream stringStream = null;
			try {
				// A null frame makes compress throw, and the catch below turns that into -1.
				Bitmap bm = ImageLoader.getVideoFrame(videoUrl);
				int fileLen = 0;
				long expiryTimestamp = -1;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] mContentAsBytes = baos.toByteArray();

				stringStream = new ByteArrayInputStream(mContentAsBytes);
				stringStream = new BufferedInputStream(stringStream);
				// The PNG is held fully in memory, so available() gives its whole size, which is
				// used as the progress total.
				fileLen = stringStream.available();

				// This expiry is returned on success as the cache entry's timestamp.
				expiryTimestamp = System.currentTimeMillis() + getDefaultExpiry();

				// Checked again because grabbing and encoding the frame can take a while.
				if (callback.isCancelled() || callback.getTargetContainer() == null) {
					return -1;
				}

				int updateSize = 0;
				byte[] buffer = new byte[4096];
				BufferedOutputStream bos = new BufferedOutputStream(fout);
				int readSize = -1;
				// Copies in chunks of 4096 bytes; a 10000-byte PNG reports progress at 4096, 8192
				// and 10000. Cancellation is checked after every chunk.
				while ((readSize = stringStream.read(buffer)) != -1) {
					bos.write(buffer, 0, readSize);
					updateSize += readSize;

					if (callback.isCancelled() || callback.getTargetContainer() == null) {
						return -1;
					} else {
						callback.updateProgress(fileLen, updateSize);
					}
				}
				// The buffered stream must be flushed, or the tail of the PNG would stay in its
				// buffer; fout itself is left open.
				bos.flush();

				return expiryTimestamp;
			} catch (Throwable e) {
				LogUtils.e(e.getMessage(), e);
				return -1;
			} finally {
				IOUtils.closeQuietly(stringStream);
			}
		}
	}
}

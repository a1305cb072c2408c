/*
 * Supplies pages to a pager over a list of PostImage, inflating for each position a page with a
 * PhotoView and a progress bar, and loading the image through Glide. Names whose extension
 * contains gif load as animated GIFs with GifLoadListener, and other names load as bitmaps with
 * BitmapLoadListener; either listener hides the progress bar and enables the PhotoView when
 * loading finishes. With two or more images the page count is effectively endless and positions
 * wrap onto the list.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.ui.photoview.PhotoView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {

	@SuppressWarnings("unused")
	private final ColorDrawable transparentDrawable = new ColorDrawable(
			android.R.color.transparent);
	private List<PostImage> images = new ArrayList<PostImage>();

	Context context;
	private View.OnClickListener clickListener;

	/**
	 * A null list keeps the empty default, so getCount returns 0 and no page is ever built.
	 */
	private ImagePagerAdapter(Context context, List<PostImage> images) {
		this.context = context;
		if (null != images)
			this.images = images;
	}

	public ImagePagerAdapter(Context context, List<PostImage> images,
			View.OnClickListener listener) {
		this(context, images);
		this.clickListener = listener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make swiping appear endless, while a single image gives exactly
		// one page.
		return images.size() > 1 ? Integer.MAX_VALUE : images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions wrap with modulo, so with 3 images position 7 maps to index 1.
		String imageName = images.get(position % images.size()).getImage();
		// The extension keeps its dot, so "a/b.gif" gives ".gif"; a name without one gives "".
		String name = imageName.substring(imageName.lastIndexOf("/") + 1);
		String imageFormat = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
		View view = LayoutInflater.from(context).inflate(
				R.layout.imagebrowser, container, false);

		view.setOnClickListener(clickListener);

		PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_photo);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.pb_loadimage);

		// The match is case-sensitive, so only a lower-case gif in the extension takes the GIF
		// branch.
		if (imageFormat.contains("gif")) {
			DrawableTypeRequest<String> request = Glide.with(context).load(
					images.get(position % images.size()).getImage());
			request.asGif()
					.listener(new GifLoadListener(this, progressBar, imageView))
					.into(imageView);
		} else {
			Glide.with(context).load(images.get(position % images.size()).getImage())
					.asBitmap()
					.listener(new BitmapLoadListener(this, progressBar, imageView))
					.into(imageView);
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough; destroyItem relies on the same thing when it casts the key to a View.
		return view == object;
	}
}

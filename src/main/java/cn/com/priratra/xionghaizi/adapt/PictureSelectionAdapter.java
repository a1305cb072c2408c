/*
 * Shows PostImage thumbnails loaded through Glide with centre-crop and a cross-fade, using
 * bg_default_photo as both placeholder and error image. Each row's checkbox is hidden, and the
 * image view forwards taps to the caller's listener with the row position and the whole image list
 * attached as tags.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.view.MyImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @功能描述： 图片选择界面适配器
 */
public final class PictureSelectionAdapter extends BaseAdapter {

	Context context;
	private List<PostImage> images;
	private View.OnClickListener clickListener;

	public PictureSelectionAdapter(Context context, List<PostImage> images,
			View.OnClickListener listener) {
		this.context = context;
		this.images = images;
		this.clickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		if (null == images)
			return 0;
		else
			return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PictureViewHolder pictureViewHolder;
		// getItem reads the list directly, so it depends on getCount having bounded the position.
		final PostImage image = (PostImage) getItem(position);
		if (convertView == null) {
			pictureViewHolder = new PictureViewHolder();
			convertView = View.inflate(context, R.layout.picture_selection_item, null);
			pictureViewHolder.image = (MyImageView) convertView.findViewById(R.id.child_image);
			pictureViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(pictureViewHolder);
		} else {
			pictureViewHolder = (PictureViewHolder) convertView.getTag();
		}
		Glide.with(context).load(image.getSubimage())
				.placeholder(R.drawable.bg_default_photo)
				.centerCrop()
				.error(R.drawable.bg_default_photo)
				.crossFade().into(pictureViewHolder.image);

		/** 隐藏CheckBox */
		pictureViewHolder.checkBox.setVisibility(View.GONE);

		/** 图片的点击事件 */
		pictureViewHolder.image.setTag(R.id.btn_code, position);
		// The keyed tags let the listener locate the tap: btn_code holds the tapped index, and
		// image holds the list that index refers to.
		pictureViewHolder.image.setTag(R.id.image, images);
		pictureViewHolder.image.setOnClickListener(clickListener);

		return convertView;
	}

	private final class PictureViewHolder {
		public MyImageView image;
		public CheckBox checkBox;
	}
}

/*
 * Backs a RecyclerView of the photos picked for a post, adding a trailing add tile while fewer
 * than nine photos are present. Every tile uses one layout and one view holder, and binding
 * decides whether a tile is the add tile or a photo tile. All taps go to one listener, which tells
 * them apart by an action code in the R.id.arrow tag and, for photo tiles, by the index in the
 * R.id.post tag.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.http.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @功能描述：发帖的图片显示的RecyclerView的Adapter
 */
public final class PostDetailImageAdapter extends RecyclerView.Adapter {

	public LinkedHashMap<String, PhotoModel> imageMap;
	private Context context;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	public List<PhotoModel> photos;

	public PostDetailImageAdapter(Context context, List<PhotoModel> items,
			View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.photos = items;
		this.clickListener = listener;
	}

	@Override
	public int getItemCount() {
		// No photos gives no tiles at all. One to eight photos add one add tile, so 4 photos give
		// 5 tiles, and exactly 9 photos give 9 tiles with no add tile.
		int count;
		if (photos.size() == 0)
			count = 0;
		else {
			if (photos.size() != 9)
				count = photos.size() + 1;
			else
				count = 9;
		}
		return count;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
		if (getItemCount() == 0) {

		} else {
			// The add tile sits at the last position and only appears while there are fewer than
			// nine photos; with 4 photos it is position 4.
			if (photos.size() < 9 && position == getItemCount() - 1) {
				viewHolder.deleteButton.setVisibility(View.GONE);
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
				viewHolder.image.setImageResource(R.drawable.ic_plus_img);
				viewHolder.image
						.setBackgroundResource(R.drawable.shape_dash_line);
				// Action code 3 means add; photo tiles use 2 for the image and 1 for the delete
				// button.
				viewHolder.image.setTag(R.id.arrow, 3);
				viewHolder.image.setOnClickListener(clickListener);
			} else {
				// A holder recycled from the add tile still has its delete button hidden and
				// CENTER scaling, so both are restored here.
				viewHolder.deleteButton.setVisibility(View.VISIBLE);

				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(context, viewHolder.image,photos.get(position).getOriginalPath());
				viewHolder.deleteButton.setTag(R.id.post, position);
				viewHolder.deleteButton.setTag(R.id.arrow, 1);
				viewHolder.deleteButton.setOnClickListener(clickListener);
				viewHolder.image.setTag(R.id.arrow, 2);
				viewHolder.image.setTag(R.id.post, position);
				viewHolder.image.setOnClickListener(clickListener);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// There is a single view type, inflated against the parent without attaching so that
		// RecyclerView can add the view itself.
		View convertView = inflater.inflate(R.layout.item_postdetail_contain_image, parent, false);
		final PhotoViewHolder photoViewHolder = new PhotoViewHolder(convertView);
		photoViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
		photoViewHolder.deleteButton = (ImageView) convertView
				.findViewById(R.id.iv_delete);
		return photoViewHolder;
	}

	public static final class PhotoViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		ImageView deleteButton;

		public PhotoViewHolder(View itemView) {
			super(itemView);
		}

	}
}

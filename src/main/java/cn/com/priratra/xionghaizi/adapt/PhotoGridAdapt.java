/*
 * Feeds a RecyclerView grid of picked photos, with a trailing dashed "add" cell while fewer than 9
 * photos exist. Every cell sends clicks to one shared listener, which tells the kind apart by the
 * R.id.arrow tag (3 add cell, 1 delete button, 2 photo) and reads the photo index from the
 * R.id.post tag. selectedPhotos starts as a copy of the initial photos, keyed by original path in
 * insertion order.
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

public final class PhotoGridAdapt extends RecyclerView.Adapter {
	
	/**
	 * Public and read directly by getItemCount and binding. The owner must notify the adapter
	 * after changing it for the grid to update.
	 */
	public List<PhotoModel> photos;
	/**
	 * Null when the adapter starts with no photos, until getSelectedPaths creates it. Photos with
	 * the same original path collapse to one entry.
	 */
	public LinkedHashMap<String, PhotoModel> selectedPhotos;
	

	private Context context;
	private LayoutInflater inflater;

	private View.OnClickListener clickListener;

	public PhotoGridAdapt(Context context, List<PhotoModel> photos, View.OnClickListener clickListener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.photos = photos;
		this.clickListener = clickListener;
		if(photos.size() > 0){
			
			this.selectedPhotos = new LinkedHashMap<String, PhotoModel>();
			for (PhotoModel photo : photos) {
				selectedPhotos.put(photo.getOriginalPath(), photo);
			}
		}
	}

	/**
	 * Creates the map lazily so callers never get null. The returned map is the adapter's own
	 * field, so edits to it are live.
	 */
	public final LinkedHashMap<String, PhotoModel> getSelectedPaths(){
		if (selectedPhotos == null){
			selectedPhotos = new LinkedHashMap<String, PhotoModel>();
		}
		return selectedPhotos;
	}
	
	@Override
	public final int getItemCount() {
		// Example: 0 photos give 1 cell (the add cell only), 4 give 5 with the add cell at
		// position 4, and 9 give 9 with no add cell.
		return photos.size() == 0 ? 1 : (photos.size() == 9 ? 9 : photos.size() + 1);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
		// the last cell is the "add photo" button while fewer than 9 photos are chosen
		if(photos.size() < 9 && position == getItemCount() - 1){
			// The delete badge is hidden because the holder may be recycled from a photo cell.
			holder.delete.setVisibility(View.GONE);
			holder.image.setScaleType(ImageView.ScaleType.CENTER);
			holder.image.setImageResource(R.drawable.ic_plus_img);
			holder.image.setBackgroundResource(R.drawable.shape_dash_line);
			// The add cell gets only the kind tag and no position tag, so the listener must not
			// read R.id.post for kind 3.
			holder.image.setTag(R.id.arrow, 3);
			holder.image.setOnClickListener(this.clickListener);
		}else{
			holder.delete.setVisibility(View.VISIBLE);
	        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        ImageLoader.getInstance();
	        ImageLoader.displayImage(context, holder.image, photos.get(position).getOriginalPath());
		    // The position is the index into photos and stays valid until the list changes and
		    // this cell is rebound.
		    holder.delete.setTag(R.id.post, position);
		    holder.delete.setTag(R.id.arrow, 1);
		    holder.delete.setOnClickListener(this.clickListener);
			holder.image.setTag(R.id.arrow, 2);
			holder.image.setTag(R.id.post, position);
			holder.image.setOnClickListener(this.clickListener);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the view itself.
		View v = inflater.inflate(R.layout.item_post_vote_image, parent, false);
        PhotoViewHolder vh = new PhotoViewHolder(v);
        vh.image = (ImageView) v.findViewById(R.id.iv_image);
        vh.delete = (ImageView) v.findViewById(R.id.iv_delete);
    	return vh;
	}
	
	
	public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * Filled in by onCreateViewHolder right after construction.
		 */
		ImageView image;
		ImageView delete;
		
		public PhotoViewHolder(View v) {
			super(v);
		}
	}
}

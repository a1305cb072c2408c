/*
 * Shows one AlbumBean's photos in a grid, loading thumbnails with Glide. Each checkbox adds or
 * removes its photo in a map owned by the caller, keyed by original path and capped at maxCount.
 * Every change reports the new map size to the listener. Unless mode is 2, a checkbox is shown
 * whose tags carry the photo and holder, so the one shared onCheckedChanged can find them.
 */
package cn.com.priratra.xionghaizi.model;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.view.MyImageView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Map;

public final class PhotoGridAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
{
	Context context;
	/**
	 * Overwritten by GridMeasureListener each time a grid image is measured.
	 */
	Point measuredSize = new Point(0,0);
	AlbumBean album;
	/**
	 * Must be assigned before the user can check a box, because onCheckedChanged calls it without
	 * a null test.
	 */
	public SelectionListener listener;
	/**
	 * Held by reference and changed in place, so the caller sees every selection. Keys are
	 * original paths.
	 */
	private Map<String, PhotoModel> selected;
	public static interface SelectionListener
	{
		public void onSelectionCountChanged(int count);
	}
	/**
	 * 2 hides the checkboxes, making the grid view-only.
	 */
	private int mode ;
	private int maxCount;

	public PhotoGridAdapter(Context context,Map<String,PhotoModel> selected,int mode,int maxCount)
	{
		this.context = context;
		this.selected = selected;
		this.mode = mode;
		this.maxCount = maxCount;
	}
	
	public void setAlbum(AlbumBean album)
	{
		this.album = album;
		notifyDataSetChanged();
		
	}
	@Override
	public int getCount() {
		// The item count comes from album.count rather than photos.size(). A null album, or a
		// count of zero, shows an empty grid.
		if (album == null || album.count == 0) {
			return 0;
		}else {
			return album.count;
		}
	}

	@Override
	public Object getItem(int position) {
		if (album == null) {
			return null;
		}
		return album.photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoModel set = (PhotoModel) getItem(position);
		ViewHolder holder = null;
		// Inflated views keep their holder as a tag and get one measure listener. Recycled views
		// reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=View.inflate(context,R.layout.picture_selection_item,null);
			holder.image = (MyImageView)convertView.findViewById(R.id.child_image);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.child_checkbox);
			holder.image.setOnMeasureListener(new GridMeasureListener(this));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		//模式为2时隐藏checkbox
		if(mode == 2)
		{
			holder.checkBox.setVisibility(View.GONE);
			
		}else
		{	
			holder.checkBox.setVisibility(View.VISIBLE);
			// These tags let onCheckedChanged recover the photo and holder from the button alone.
			holder.checkBox.setTag(R.id.tag_item, set);
			holder.checkBox.setTag(R.id.tag_item_1, holder);
			holder.checkBox.setOnCheckedChangeListener(this);
			// The listener is already attached, so a state change here calls onCheckedChanged.
			// Because the new state matches the map, neither branch there acts.
			if (selected != null && selected.containsKey(set.getOriginalPath())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		// Each cell loads the file path into a 120 by 120 center crop, with a placeholder shown
		// until the image arrives.
		Glide.with(context).load(set.getOriginalPath()).placeholder(R.drawable.bg_default_photo).override(120, 120).centerCrop().crossFade().into(holder.image);
		return convertView;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PhotoModel model = (PhotoModel) buttonView.getTag(R.id.tag_item);
		ViewHolder holder = (ViewHolder) buttonView.getTag(R.id.tag_item_1);
		// Example: with maxCount 9 and 9 paths selected, checking a tenth shows the toast and
		// unchecks the box. That uncheck calls back with false for a path not in the map, which
		// changes nothing.
		if (selected.size() >= maxCount && isChecked && !(selected.containsKey(model.getOriginalPath()))) {
			Toast.makeText(context, "只能选择"+ maxCount +"张", Toast.LENGTH_SHORT).show();
			holder.checkBox.setChecked(false);
		} else {
			// Only a real change updates the map and listener, so repeated callbacks with the same
			// state are ignored.
			if (!selected.containsKey(model.getOriginalPath()) && isChecked) {
				playScaleAnimation(holder.checkBox);
				selected.put(model.getOriginalPath(), model);
				listener.onSelectionCountChanged(selected.size());
			}else if( selected.containsKey(model.getOriginalPath()) && !isChecked){
				if (selected.containsKey(model.getOriginalPath())) {
					selected.remove(model.getOriginalPath());
					listener.onSelectionCountChanged(selected.size());
				}
			}
			
		}
	}

	public static final class ViewHolder
	{
		public MyImageView image;
		public CheckBox checkBox;
	}
	/**
	 * Grows and shrinks both axes together through 14 steps, from 0.5 up to 1.3 and settling at
	 * 1.0, in 150 ms.
	 */
	private static void playScaleAnimation(View v) {
	float[] size = { (float) 0.5, (float) 0.6, (float) 0.7, (float) 0.8,
			(float) 0.9, (float) 1, (float) 1.1, (float) 1.2, (float) 1.3,
			(float) 1.25, (float) 1.2, (float) 1.15, (float) 1.1,
			(float) 1.0 };
	AnimatorSet set = new AnimatorSet();
	set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", size), ObjectAnimator.ofFloat(v, "scaleY",size));
	set.setDuration(150L);
	set.start();
    }
}

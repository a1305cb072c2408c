/*
 * Grid adapter for picking up to maxCount photos. Each picked photo is shown with a delete button,
 * and while the grid is below the limit one extra trailing cell shows a plus icon for adding more.
 * The selection lives in a LinkedHashMap keyed by original path, and its values are copied into an
 * ordered list that maps grid positions; removePhoto updates both. Taps on images and delete
 * buttons all go to the supplied listener, with the cell position as the view tag.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.PhotoModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PhotoGridAdapter extends BaseAdapter {

    /**
     * Grid order of the picked photos; it stays null until setPhotos receives a non-null map.
     */
    public List<PhotoModel> photos;
    Context context2;
    /**
     * The caller's map itself, not a copy, so removals made here are visible to whoever passed it
     * in.
     */
    public LinkedHashMap<String, PhotoModel> selectedPhotos;
    private View.OnClickListener listener;
    private int maxCount;

    public PhotoGridAdapter(Context context, View.OnClickListener listener, int maxCount) {
        this.maxCount = maxCount;
        this.context2 = context;
        this.listener = listener;
        // Passing null changes nothing, so both collections start null and the grid shows only the
        // add cell.
        setPhotos(null);
    }

    /**
     * Removes the photo from the list by index and from the map by its original path, so both drop
     * the same photo.
     */
    public final void removePhoto(int index) {
        PhotoModel removePhoto = photos.get(index);
        photos.remove(removePhoto);
        selectedPhotos.remove(removePhoto.getOriginalPath());
        notifyDataSetChanged();
    }

    public final void setPhotos(LinkedHashMap<String, PhotoModel> photos) {
        if (photos != null) {
            this.selectedPhotos = photos;
            this.photos = new ArrayList<PhotoModel>();
            // The list follows the map's insertion order, so grid positions match the order in
            // which photos entered the map.
            for (Map.Entry<String, PhotoModel> entry : photos.entrySet()) {
                this.photos.add(entry.getValue());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (this.photos == null) {
            return 1;
        }
        if (this.photos.size() == maxCount) {
            return maxCount;
        }
        return this.photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the add cell only while the grid is below the limit. It has no
        // backing photo, so null is returned.
        if (position == getCount() - 1 && this.photos.size() < maxCount) {
            return null;
        }
        return this.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = View.inflate( context2, R.layout.item_postdetail_contain_image, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // Since && binds tighter than ||, this means: no list at all, or below the limit at the
        // last position. Both are add-cell cases.
        if (this.photos == null || this.photos.size() < maxCount && position == getCount() - 1) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setImageResource(R.drawable.ic_plus_img);
            holder.image.setBackgroundResource(R.drawable.shape_dash_line);
        } else {
            PhotoModel photo = (PhotoModel) getItem(position);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Clears the dashed background a recycled add cell may still carry.
            holder.image.setBackgroundDrawable(null);
            Glide.with(context2).load(photo.getOriginalPath()).placeholder(R.drawable.bg_default_photo).override(120, 120).centerCrop().crossFade().into(holder.image);
            // The delete button carries its position, which a listener can pass straight to
            // removePhoto.
            holder.deleteButton.setTag(Integer.valueOf(position));
            holder.deleteButton.setOnClickListener(this.listener);
        }
        // Both kinds of cell tag the image with its position and send clicks to the same listener.
        holder.image.setTag(Integer.valueOf(position));
        holder.image.setOnClickListener(this.listener);
        return convertView;
    }

    static public final class PhotoViewHolder {
        ImageView image;
        ImageView deleteButton;
    }
    
}

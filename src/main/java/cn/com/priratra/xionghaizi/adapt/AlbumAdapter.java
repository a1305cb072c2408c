/*
 * Binds each album to a row showing its newest photo as a cover and its name with a photo count.
 * Rows are recycled: a holder caching the two child views is made once per inflated view and
 * stored as the view's tag, then reused on later calls for the same view.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.AlbumModel;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 照片专辑适配器
 */
public final class AlbumAdapter extends BaseListAdapter<AlbumModel> {
    private int type;

    public AlbumAdapter(Context context, List<AlbumModel> items, int type) {
        super(context, items);
        this.type = type;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	AlbumViewHolder viewHolder;
        // A row is inflated only when the list has no recycled view to offer. Otherwise the holder
        // kept in the tag saves repeating the findViewById lookups.
        if (convertView == null) {
        	viewHolder = new AlbumViewHolder();
            convertView = View.inflate(context, R.layout.layout_album, null);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_album_la);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name_la);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (AlbumViewHolder) convertView.getTag();
        }

        AlbumModel album = items.get(position);
        // The label is the name followed by the count in parentheses. For example, an album named
        // Camera holding 12 photos shows Camera(12).
        viewHolder.nameText.setText(album.getName() + "(" + album.getCount() + ")");
        
        // The newest photo is center-cropped to a 120 by 120 thumbnail, and the default photo
        // drawable shows while it loads or if loading fails.
        Glide.with(context)
        .load(album.getRecent())
        .placeholder(R.drawable.bg_default_photo)
        .error(R.drawable.bg_default_photo)
        .centerCrop()
        .crossFade()
        .override(120, 120)
        .into(viewHolder.cover);
        return convertView;
    }

    private final class AlbumViewHolder {
        ImageView cover;
        TextView nameText;
    }
}

/*
 * Binds each DiyShow item into a recycled list row that shows the work image, a circle-cropped
 * author avatar, the title, a school-and-class line, the author name and a praise counter. One
 * click listener from the caller serves both the work image and the praise text, and each of those
 * views carries in its tag the data the listener needs. The praise text is only clickable while
 * the item's getIsPraise() is not 1.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.DiyShow;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public final class DiyShowAdapter extends BaseListAdapter<DiyShow> {

	private View.OnClickListener clickListener;

	public DiyShowAdapter(Context context, List<DiyShow> items,
			DiyShow removeItem, View.OnClickListener listener) {
		super(context, items, removeItem);
		this.clickListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiyViewHolder diyViewHolder;
		// Each row is inflated once and its child views are cached in a DiyViewHolder stored as
		// the row tag, so a recycled row skips the findViewById lookups.
		if (convertView == null) {
			diyViewHolder = new DiyViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_show_diy, parent, false);
			diyViewHolder.userImage = (ImageView) convertView
					.findViewById(R.id.iv_diy_user_img);
			diyViewHolder.workImage = (ImageView) convertView
					.findViewById(R.id.iv_diy_user_work);
			diyViewHolder.addressText = (TextView) convertView
					.findViewById(R.id.tv_diy_user_addr);
			diyViewHolder.introText = (TextView) convertView
					.findViewById(R.id.tv_diy_user_intro);
			diyViewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_diy_user_name);
			diyViewHolder.praiseText = (TextView) convertView
					.findViewById(R.id.tv_diy_user_praise);
			convertView.setTag(diyViewHolder);
		} else {

			diyViewHolder = (DiyViewHolder) convertView.getTag();
		}
		final DiyShow show = items.get(position);
		ImageLoader.getInstance().displayImage(context, diyViewHolder.workImage, show.getImage());
		// The avatar goes through Glide with a circle-crop transformation, and ic_default shows
		// both while loading and on failure.
		Glide.with(context).load(show.getAccount_icon())
				.bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
				.placeholder(R.drawable.ic_default)
				.error(R.drawable.ic_default).into(diyViewHolder.userImage);
		// Tagging the work image with its own image URL lets the shared click listener tell which
		// picture was tapped.
		diyViewHolder.workImage.setTag(show.getImage());
		diyViewHolder.workImage.setOnClickListener(clickListener);
		diyViewHolder.introText.setText(show.getTitle());
		diyViewHolder.addressText.setText("来自" + show.getSchool_name()
				+ show.getClass_name());
		diyViewHolder.praiseText.setText(show.getPraise());
		diyViewHolder.nameText.setText(show.getAuthor());
		// Both branches reset the listener and the drawable because the row may be recycled from
		// an item in the other state. With getIsPraise() equal to 1 the click is removed and the
		// filled heart is shown; otherwise the tag carries the photo id for the listener.
		if (show.getIsPraise() == 1) {
			diyViewHolder.praiseText.setOnClickListener(null);
			diyViewHolder.praiseText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_diy_love_sel, 0, 0, 0);
		} else {
			diyViewHolder.praiseText.setOnClickListener(clickListener);
			diyViewHolder.praiseText.setTag(show.getPhoto_id());
			diyViewHolder.praiseText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_diy_love_nor, 0, 0, 0);
		}
		return convertView;
	}

	private final class DiyViewHolder {
		ImageView userImage;
		ImageView workImage;
		TextView addressText;
		TextView introText;
		TextView nameText;
		TextView praiseText;
	}

}

/*
 * Shows a list of DiyClasses as rows with an icon, a course name and a lesson label built from the
 * row position. Rows reuse their views through a holder kept in the view tag.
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
import cn.com.priratra.xionghaizi.entity.DiyClasses;
import cn.com.priratra.xionghaizi.http.ImageLoader;

import java.util.List;

public final class DiyClassesAdapter extends BaseListAdapter<DiyClasses> {

	public DiyClassesAdapter(Context context, List<DiyClasses> items, DiyClasses item) {
		super(context, items, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiyClassViewHolder holder;
		// A new row inflates and caches its views; a recycled row reuses the holder in its tag.
		if (convertView == null) {
			holder = new DiyClassViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_diy_classes, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_course_icon);
			holder.hourText = (TextView) convertView.findViewById(R.id.tv_course_hour);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_course_name);
			convertView.setTag(holder);
		} else {
			holder = (DiyClassViewHolder) convertView.getTag();
		}

		DiyClasses clas = items.get(position);

		ImageLoader.getInstance().displayImage(context, holder.icon, clas.getCourse_icon());
		holder.nameText.setText(clas.getCourse_name());
		// The label counts from one: position 0 shows "第1课", position 4 shows "第5课".
		holder.hourText.setText("第" + (position + 1)+"课");

		return convertView;
	}
	private final class DiyClassViewHolder {
		ImageView icon;
		TextView nameText;
		TextView hourText;
	}
}

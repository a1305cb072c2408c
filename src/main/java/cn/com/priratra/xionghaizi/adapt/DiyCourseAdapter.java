/*
 * Shows a list of DiyCourse items as rows with an icon, a name and an hour count. Rows reuse their
 * views through a holder kept in the view tag.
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
import cn.com.priratra.xionghaizi.entity.DiyCourse;
import cn.com.priratra.xionghaizi.http.ImageLoader;

import java.util.List;

public final class DiyCourseAdapter extends BaseListAdapter<DiyCourse> {

	public DiyCourseAdapter(Context context, List<DiyCourse> items, DiyCourse item) {
		super(context, items, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiyCourseViewHolder holder;
		// A new row inflates and caches its views; a recycled row reuses the holder in its tag.
		if (convertView == null) {
			holder = new DiyCourseViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_diy_course, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_course_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.hourText = (TextView) convertView.findViewById(R.id.tv_course_hour);
			convertView.setTag(holder);
		} else {
			holder = (DiyCourseViewHolder) convertView.getTag();
		}

		DiyCourse course = items.get(position);

		ImageLoader.getInstance().displayImage(context, holder.icon, course.getDiy_icon());
		holder.nameText.setText(course.getDiy_name());
		// The hour text is the course's hour value after a fixed label.
		holder.hourText.setText("课时： " + course.getHour());

		return convertView;
	}
	private final class DiyCourseViewHolder {
		ImageView icon;
		TextView nameText;
		TextView hourText;
	}
}

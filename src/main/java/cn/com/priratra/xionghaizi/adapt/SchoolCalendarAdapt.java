/*
 * Builds one list row per school calendar event. Each row shows the title, a start date as month
 * and day, and an optional end date. Its stripe, title colour and background come from one of
 * three colour sets chosen by row position. Dates arrive as yyyy-MM-dd strings and are parsed on
 * each bind with the two formatters kept as fields.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.SchoolCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class SchoolCalendarAdapt extends BaseListAdapter<SchoolCalendar> {

    /**
     * Display format: two-digit month and day with the Chinese month and day characters, for
     * example 03月07日.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Input format expected from getStarttime and getEndtime.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public SchoolCalendarAdapt(Context context, List<SchoolCalendar> list) {
		super(context, list, null);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder holder;
		// View-holder reuse: views are looked up once per inflated row and read back from the tag
		// afterwards.
		if(convertView == null){
			holder = new CalendarViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_school_calendar_envetn, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.tv_calendar_content);
			holder.startTime = (TextView) convertView.findViewById(R.id.tv_calendar_start_time);
			holder.endTime = (TextView) convertView.findViewById(R.id.tv_calendar_end_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_calendar_title);
			holder.line = convertView.findViewById(R.id.view_line);
			holder.container = (LinearLayout)convertView.findViewById(R.id.layout_school_calendar_contain);
			convertView.setTag(holder);
		}else{
			holder = (CalendarViewHolder)convertView.getTag();
		}
		SchoolCalendar schoolCalendar = items.get(position);
		Date startDate = null;
		Date endDate = null;
		// Both parses share one try, so a bad start string also leaves endDate null even when the
		// end string is valid.
		try {
			startDate = dateFormat.parse(schoolCalendar.getStarttime());
			endDate = dateFormat.parse(schoolCalendar.getEndtime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Falls back to the raw start string when parsing failed.
		holder.startTime.setText(startDate != null ? timeFormat.format(startDate) : schoolCalendar.getStarttime());
		// The content view is hidden on every bind, and its text is never set here.
		holder.content.setVisibility(View.GONE);
		// The end date shows only when it lands on a different day. Example: 2024-03-05 to
		// 2024-03-07 differ in day and show 03月07日. For 03-05 to 04-05 the day numbers match, so
		// the month check shows 04月05日. Dates with equal day and month hide the end even if their
		// years differ.
		if(startDate == null || endDate == null){
			holder.endTime.setVisibility(View.GONE);
		}else if(startDate.getDate() != endDate.getDate()){
			holder.endTime.setVisibility(View.VISIBLE);
			holder.endTime.setText(timeFormat.format(endDate));
		}else if(startDate.getMonth() != endDate.getMonth()){
			holder.endTime.setVisibility(View.VISIBLE);
			holder.endTime.setText(timeFormat.format(endDate));
		}else{
			holder.endTime.setVisibility(View.GONE);
		}
		holder.title.setText(schoolCalendar.getTitle());
		// The three colour sets cycle by position: rows 0, 3 and 6 share one set, rows 1, 4 and 7
		// another, and rows 2, 5 and 8 the third. Each branch sets all three views, so a recycled
		// row never keeps the previous colours.
		if(position % 3 ==1){
			holder.line.setBackgroundColor(Color.parseColor("#46a0ff"));
			holder.title.setTextColor(Color.parseColor("#46a0ff"));
			holder.container.setBackgroundColor(Color.parseColor("#e8f5fe"));
		}else if(position % 3 ==2){
			holder.line.setBackgroundColor(Color.parseColor("#ff4ad5"));
			holder.title.setTextColor(Color.parseColor("#ff4ad5"));
			holder.container.setBackgroundColor(Color.parseColor("#fde4f9"));
		}else if(position % 3 ==0){
			holder.line.setBackgroundColor(Color.parseColor("#4cca3a"));
			holder.title.setTextColor(Color.parseColor("#4cca3a"));
			holder.container.setBackgroundColor(Color.parseColor("#edfeeb"));
		}
		return convertView;
	}
	
	private final class CalendarViewHolder{
		TextView startTime;
		TextView endTime;
		TextView title;
		TextView content;
		View line;
		LinearLayout container;
	}
}

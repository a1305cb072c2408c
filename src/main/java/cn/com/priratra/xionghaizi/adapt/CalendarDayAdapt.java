/*
 * Renders each day cell of a month grid from a list of SchoolDate items. Each cell shows the day
 * of the month and the text CalendarUtil builds from the same Calendar. A cell is highlighted when
 * its date matches the date captured in the calendar field, Saturdays and Sundays are greyed, and
 * a cell is hidden but keeps its space when it falls outside the month given at construction. The
 * items list and context come from BaseListAdapter.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.SchoolDate;
import cn.com.priratra.xionghaizi.ui.calendar.utils.CalendarUtil;
import cn.com.priratra.xionghaizi.view.SizeLinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class CalendarDayAdapt extends BaseListAdapter<SchoolDate>{

    /**
     * Zero-based month, as Calendar.MONTH returns it, whose days stay visible; cells of any other
     * month are made invisible.
     */
    private int month;
    /**
     * Captured once when the adapter is created, and getView treats its date as the current day. A
     * grid kept open past midnight therefore keeps highlighting the earlier day.
     */
    private Calendar calendar = Calendar.getInstance();
	
	public CalendarDayAdapt(Context context, List<SchoolDate> list,
			int startPosition, int month) {
		super(context, list);
		Calendar.getInstance().add(Calendar.MONTH, startPosition);
		this.month = month;
	}
	
	@Override
	public final void setItems(List<SchoolDate> items){
		super.setItems(items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DayViewHolder holder;
		// View-holder reuse: a new row is inflated and its views looked up once, while a recycled
		// row reuses the holder stored in its tag.
		if(convertView == null){
			holder = new DayViewHolder();
			convertView = View.inflate(context, R.layout.item_calendar, null);
			holder.dayText = (TextView)convertView.findViewById(R.id.tv_day);
			holder.layout = (SizeLinearLayout) convertView.findViewById(R.id.layout_day);
			holder.gregorianText = (TextView) convertView.findViewById(R.id.tv_gregorian_day);
			convertView.setTag(holder);
		}else{
			holder = (DayViewHolder) convertView.getTag();
		}
		SchoolDate date = items.get(position);
		Date realDate = date.getDate();
		Calendar ca = Calendar.getInstance();
		ca.setTime(realDate);
		int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
		int curMonth = ca.get(Calendar.MONTH);
		boolean isCurDay = false;
		Date curDate = calendar.getTime();
		// Compares only the year, month and day of the month, so the time of day in either Date
		// has no effect.
		if (curDate.getYear() == realDate.getYear() && 
				curDate.getMonth() == realDate.getMonth() && 
				curDate.getDate() == realDate.getDate()) {
			isCurDay = true;
		}
		if(isCurDay){//当前日期
			holder.layout.setBackgroundResource(R.drawable.shape_green_point);
			holder.dayText.setTextColor(Color.WHITE);
			holder.gregorianText.setTextColor(Color.WHITE);
		}else{//非当前日期
			// The background is cleared on every non-current bind because a recycled cell may
			// still carry the highlight from another day.
			holder.layout.setBackgroundColor(0);
			// DAY_OF_WEEK is 1 for Sunday and 7 for Saturday, so both weekend days get the grey
			// text.
			if(dayOfWeek == 7 || dayOfWeek == 1){//周末
				holder.dayText.setTextColor(context.getResources().getColor(R.color.color_gray_lt_aaaaaa));
				holder.gregorianText.setTextColor(context.getResources().getColor(R.color.color_gray_lt_aaaaaa));
			}else{//非周末
				holder.dayText.setTextColor(Color.BLACK);
				holder.gregorianText.setTextColor(Color.BLACK);
			}
		}
		CalendarUtil calendarUtil = new CalendarUtil(ca);
		holder.dayText.setText(String.valueOf(realDate.getDate()));
		holder.gregorianText.setText(calendarUtil.toString());
		// INVISIBLE rather than GONE keeps the empty slot, so days from neighbouring months still
		// hold their grid positions.
		if(curMonth == month){
			convertView.setVisibility(View.VISIBLE);
		}else{
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private final class DayViewHolder{
		SizeLinearLayout layout;
		TextView gregorianText;
		TextView dayText;
	}
}

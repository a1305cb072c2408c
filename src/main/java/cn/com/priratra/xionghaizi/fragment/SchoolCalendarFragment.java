/*
 * Presents a school calendar as a month pager under a title bar with a back button. The pager
 * starts at page 1000, the current month. Each page is a MonthCalendarFragment built from its
 * position and the school id. CalendarPageListener rewrites the title as pages change, and
 * BackClickListener leaves the screen. The school id comes from the arguments, is replaced by any
 * saved state, and is saved again in onSaveInstanceState.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.ui.calendar.utils.NumberHelper;
import cn.com.priratra.xionghaizi.view.ScrollViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

public final class SchoolCalendarFragment extends BaseHttpFragment {
    private String schoolId;

    @ViewInject(value = R.id.common_left)
    private ImageView leftButton;
    @ViewInject(value = R.id.common_title)
    TextView titleView;
    @ViewInject(value = R.id.vp_school_calendar)
    private ScrollViewPager pager;

    @Override
    protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container) {

        Bundle bundle = this.getArguments();
        // Arguments must be non-null; a missing school_id becomes an empty string.
        schoolId = bundle.getString("school_id", "");

        View layout = inflater.inflate(R.layout.school_calendar_main, container, false);
        ViewUtils.inject(this, layout);
        return layout;
    }

    @Override
    protected final void setViewData(Bundle paramBundle) {
        super.setViewData(paramBundle);
        // A restored id replaces the argument before the adapter is built, since getItem reads
        // schoolId as each page is created.
        if (paramBundle != null) {
            this.schoolId = paramBundle.getString("school_id", "");
        }
        CalendarPagerAdapter localMyPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());

        this.pager.setOffscreenPageLimit(0);
        this.pager.setAdapter(localMyPagerAdapter);
        // Starting at 1000 leaves 1000 months to swipe back through. The listener is attached
        // afterwards, so this jump does not update the title.
        this.pager.setCurrentItem(1000);
        this.pager.setOnPageChangeListener(new CalendarPageListener(this));
        Calendar localCalendar = Calendar.getInstance();
        // The first title is computed from today, using fields 1 and 2 (YEAR and zero-based
        // MONTH), and matches page 1000.
        String str = localCalendar.get(1) + "年" + NumberHelper.LeftPad_Tow_Zero(1 + localCalendar.get(2)) + "月";
        this.titleView.setText(str);
        this.leftButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected final void onDataReceived(Message paramMessage) {

    }

    @Override
    protected final void lazyLoad(boolean paramBoolean) {

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so setViewData can restore it when the fragment is recreated.
        outState.putString("school_id", this.schoolId);
    }

    @Override
    protected final void onErrorReceived(Message paramMessage) {

    }

    public static SchoolCalendarFragment newInstance(Bundle args) {
        SchoolCalendarFragment fragment = new SchoolCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new MonthCalendarFragment for each position, with that position and the current
     * schoolId as arguments.
     */
    public final class CalendarPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putString("school_id", schoolId);
            return Fragment.instantiate(SchoolCalendarFragment.this.getActivity(), MonthCalendarFragment.class.getName(),
                    args);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return MonthCalendarFragment.class.getName();
        }

        @Override
        public final int getCount() {
            // Integer.MAX_VALUE pages make forward scrolling practically unbounded.
            return Integer.MAX_VALUE;
        }
    }

}

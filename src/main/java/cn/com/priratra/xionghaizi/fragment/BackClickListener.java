/*
 * Handles clicks on the calendar screen's left header button by passing them to the host
 * activity's back handling, as if Back were pressed.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SchoolCalendarFragment fragment;

    BackClickListener(SchoolCalendarFragment schoolCalendarFragment) {
        this.fragment = schoolCalendarFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}

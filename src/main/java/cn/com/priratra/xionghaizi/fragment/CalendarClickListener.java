/*
 * Opens the school calendar screen when the calendar header row of the post list is tapped, and
 * passes along the owning list's school id.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.SchoolCalendarActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class CalendarClickListener implements View.OnClickListener {

    final PostListFragment owner;

    CalendarClickListener(PostListFragment m) {
        this.owner = m;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), SchoolCalendarActivity.class);
        Bundle bundle = new Bundle();
        // The school id is read at click time, so a value restored after recreation is the one
        // that gets sent.
        bundle.putString("school_id", owner.schoolId);
        intent.putExtras(bundle);
        owner.startActivity(intent);
        LoginNavigator.overrideTransition(owner.getActivity(), 1);
    }
}

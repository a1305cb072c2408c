/*
 * Click listener that makes the school screen's back arrow run its activity's normal back-press
 * handling.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class SchoolBackClickListener implements View.OnClickListener {
    final SchoolMsgFragment owner;

    SchoolBackClickListener(SchoolMsgFragment schoolMsgFragment) {
        this.owner = schoolMsgFragment;
    }

    public final void onClick(View view) {
        this.owner.getActivity().onBackPressed();
    }
}

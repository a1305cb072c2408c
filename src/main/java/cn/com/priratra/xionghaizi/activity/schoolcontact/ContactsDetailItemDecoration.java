/*
 * Adds equal vertical spacing around every item in the contacts detail list; the activity only
 * supplies a context for converting dp to pixels.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class ContactsDetailItemDecoration extends RecyclerView.ItemDecoration {
	final ContactsDetailActivity activity;

	ContactsDetailItemDecoration(ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view,
			RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Top and bottom are both 8 dp, so two consecutive items sit 16 dp apart; left and right
		// stay at 0.
		outRect.set(
				0,
				DensityUtil.dipToPx(activity.getApplicationContext(), 8.0F),
				0,
				DensityUtil.dipToPx(activity.getApplicationContext(),
						8.0F));
	}
}

/*
 * Spaces the home book grid cells: each item gets 6 dp on both sides, 15 dp above and 2 dp below,
 * converted with the activity's application context.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class ContactsListItemDecoration extends RecyclerView.ItemDecoration {
    final ContactsListActivity activity;

    ContactsListItemDecoration(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both neighbours contribute their side inset, so adjacent cells in a row end up 12 dp
        // apart while the outer edges get 6 dp.
        final int horizontalSpacing = DensityUtil.dipToPx(activity.getApplicationContext(), 6.0F);
        outRect.set(horizontalSpacing,
                DensityUtil.dipToPx(activity.getApplicationContext(), 15.0F),
                horizontalSpacing,
                DensityUtil.dipToPx(activity.getApplicationContext(), 2.0F));
    }
}

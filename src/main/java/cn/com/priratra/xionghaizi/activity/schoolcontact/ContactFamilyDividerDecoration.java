/*
 * Draws a horizontal divider drawable beneath rows of a RecyclerView on the family contact screen,
 * and reserves room for it through item offsets. getItemOffsets sets each item's spacing, and
 * onDraw paints the drawable under the rows. The activity is held only to reach an application
 * context for dp conversion.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class ContactFamilyDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * 中间内容的区域间隔
     */
    final Drawable divider;
    final ContactFamilyActivity activity;

    ContactFamilyDividerDecoration(ContactFamilyActivity activity, Drawable divider) {
        this.activity = activity;
        this.divider = divider;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets a 1 px bottom offset, a top offset converted from 0 dp, and no side
        // insets.
        outRect.set(0, DensityUtil.dipToPx(activity.getApplicationContext(), 0.0F), 0, 1);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 间隔栏 的左右布局
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // The loop stops before the last visible child, so no divider is painted under the final
        // row; with 5 children, dividers go under children 0 to 3.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height, spanning the padded width computed above.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }
}

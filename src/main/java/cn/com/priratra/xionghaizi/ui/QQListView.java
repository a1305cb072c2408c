/*
 * Expandable list with a pinned group header that the list measures, lays out and draws itself. On
 * every scroll and layout it asks the QQHeaderAdapter which state the top row's group header is
 * in, moves headerView to match and paints it over the rows in dispatchDraw. Touches starting on
 * the shown header are taken by the list, and a tap there collapses that group.
 */
package cn.com.priratra.xionghaizi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 仿QQ联系人的分组列表: 展开的分组滚出顶部时, 分组头悬停在列表顶部; 下一个分组顶上来时把它推走。
 * 点击悬停的分组头收起该组。适配器须实现 QQHeaderAdapter。
 */
public class QQListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** getQQHeaderState 的返回值: 不显示 / 悬停 / 正被推上去 */
	private static final int HEADER_GONE = 0;
	private static final int HEADER_VISIBLE = 1;
	private static final int HEADER_PUSHED_UP = 2;
	private static final int MAX_ALPHA = 255;

	public interface QQHeaderAdapter {
		/**
		 * @param childPosition 顶部是分组行本身时为 -1
		 */
		int getQQHeaderState(int groupPosition, int childPosition);

		void configureQQHeader(View headerView, int groupPosition, int childPosition, int alpha);
	}

	/**
	 * Drawn and laid out by the list itself, never added as a child.
	 */
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private QQHeaderAdapter headerAdapter;
	/**
	 * Set when a gesture starts on the pinned header; the rest of that gesture is kept from the
	 * rows.
	 */
	private boolean headerTouched;

	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolling so the header can follow.
		setOnScrollListener(this);
	}

	/**
	 * 设置悬停的分组头视图(通常和分组行用同一个布局)
	 */
	public void setHeaderView(View view) {
		headerView = view;
		// measureChild reads the layout params, so a view without any gets full width and
		// wrap-content height.
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves headerAdapter null, and configureHeaderView then keeps the
		// header hidden.
		headerAdapter = adapter instanceof QQHeaderAdapter ? (QQHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child, so it is measured here by hand.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int position) {
		if (headerView == null || headerAdapter == null || getChildCount() == 0) {
			headerVisible = false;
			return;
		}
		// Flat position of the top row turned into group and child; child is -1 when the top row
		// is the group row.
		long packed = getExpandableListPosition(position);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			headerVisible = false;
			return;
		}
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		int state = headerAdapter.getQQHeaderState(group, child);
		switch (state) {
			case HEADER_VISIBLE:
				headerAdapter.configureQQHeader(headerView, group, child, MAX_ALPHA);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case HEADER_PUSHED_UP:
				View first = getChildAt(0);
				int bottom = first.getBottom();
				int y;
				int alpha;
				// A header taller than what remains of the top row is shifted up and faded: height
				// 60 and bottom 40 give y -20 and alpha 255 * 40 / 60 = 170.
				if (bottom < headerHeight) {
					y = bottom - headerHeight;
					// Math.max keeps a zero-height header from dividing by zero.
					alpha = MAX_ALPHA * (headerHeight + y) / Math.max(1, headerHeight);
				} else {
					y = 0;
					alpha = MAX_ALPHA;
				}
				headerAdapter.configureQQHeader(headerView, group, child, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerVisible = true;
				break;
			case HEADER_GONE:
			default:
				headerVisible = false;
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			// Only Y is tested, against the header's current top and bottom.
			boolean inHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (inHeader) {
						headerTouched = true;
						// Returning true keeps the down from the rows, so the following move and
						// up events come back here.
						return true;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (headerTouched) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (headerTouched) {
						headerTouched = false;
						if (inHeader) {
							collapseHeaderGroup();
						}
						return true;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					headerTouched = false;
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 收起悬停分组头所属的组, 并让该组回到顶部
	 */
	private void collapseHeaderGroup() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (isGroupExpanded(group)) {
			collapseGroup(group);
		}
		// setSelectedGroup brings the group row to the top of the list.
		setSelectedGroup(group);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		// Redraws so dispatchDraw paints the header at its new place.
		invalidate();
	}
}

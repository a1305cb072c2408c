/*
 * Wraps every row from the caller's adapter in a MenuRow that holds the row view plus a strip of
 * menu icons built by the SwipeMenuCreator. A horizontal swipe works by shifting the row's offset.
 * Touch handling runs in two stages. onInterceptTouchEvent records the down point, closes an open
 * menu and decides when a move becomes a swipe. onTouchEvent then moves the row and snaps it open
 * or closed on release. At most one row is remembered as open, and rebinding a recycled row always
 * shows it closed.
 */
package cn.com.priratra.xionghaizi.ui.swipmenulist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑出菜单的列表: 行向左滑动时从右边露出 SwipeMenuCreator 建的菜单, 松手后超过一半即停在展开状态;
 * 点击菜单项回调 OnMenuItemClickListener(返回 false 时菜单收起), 触摸别处收起已展开的菜单。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * @param position 行在适配器里的位置
		 * @param index 菜单项的序号
		 * @return true 保持菜单展开
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Distance a finger must move before a swipe is recognised.
	 */
	private final int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Row offset when the swipe began, so dragging an open row continues from where its menu
	 * stands.
	 */
	private int startOffset;
	private boolean swiping;
	/**
	 * Set when a down closed an open menu; the rest of that gesture is swallowed until up or
	 * cancel.
	 */
	private boolean blockGesture;
	/**
	 * Row under the last down, or null when that view was not a MenuRow.
	 */
	private MenuRow touchRow;
	private MenuRow openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			// Rows are rebuilt so they get their menus.
			openRow = null;
			invalidateViews();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// ListView only ever sees the wrapper, which builds a MenuRow around each row.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				blockGesture = false;
				touchRow = rowAt((int) ev.getX(), (int) ev.getY());
				if (openRow != null) {
					// The menu occupies the right part of the row: with a row width of 1080 and an
					// offset of 300, any x of 780 or more lands on it.
					if (openRow == touchRow && ev.getX() >= openRow.getWidth() - openRow.offset) {
						// 点在展开的菜单上, 交给菜单项
						return super.onInterceptTouchEvent(ev);
					}
					// Any other down closes the open menu and is taken from the children, so that
					// tap cannot also click a row.
					openRow.setOffset(0);
					openRow = null;
					blockGesture = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (blockGesture) {
					return true;
				}
				// Once a move becomes a swipe, the list takes the gesture from the row's children.
				if (startSwipe(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (blockGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				blockGesture = false;
			}
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Swipes can also start here when the intercept stage did not already catch them.
				if (!swiping && startSwipe(ev)) {
					// 取消列表项的按下状态
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					// Leftward motion opens the row: startOffset 0, downX 500 and x 380 give 120,
					// which is then clamped into 0..menuWidth.
					int offset = startOffset + (int) (downX - ev.getX());
					touchRow.setOffset(Math.max(0, Math.min(offset, touchRow.menuWidth)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					// Snaps by halves: with a menuWidth of 300, an offset of 151 opens fully and
					// 150 closes.
					if (touchRow.offset > touchRow.menuWidth / 2) {
						touchRow.setOffset(touchRow.menuWidth);
						openRow = touchRow;
					} else {
						touchRow.setOffset(0);
						openRow = null;
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		// Rows without menu items never swipe.
		if (touchRow == null || touchRow.menuWidth == 0) {
			return false;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// A swipe needs more than touchSlop of horizontal travel and more horizontal than vertical
		// travel, so list scrolling wins on diagonal moves.
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
			startOffset = touchRow.offset;
			// downX moves to this point so the row does not jump by the slop distance.
			downX = ev.getX();
			// Keeps ancestor views from intercepting the rest of the swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	private MenuRow rowAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// Children are indexed from the first visible position.
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	final void onMenuItemClicked(MenuRow row, int index) {
		// With no listener, or when the listener returns false, the row closes.
		boolean keepOpen = menuItemClickListener != null
				&& menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			row.setOffset(0);
			if (openRow == row) {
				openRow = null;
			}
		}
	}

	/**
	 * 一行: 原来的行视图加右侧隐藏的菜单, offset 为向左移开的距离
	 */
	private final class MenuRow extends ViewGroup {
		/**
		 * The caller's row view, laid out beside the menu view.
		 */
		View content;
		final SwipeMenu menu;
		final LinearLayout menuView;
		/**
		 * Sum of the item widths; 0 when the creator added nothing.
		 */
		int menuWidth;
		int offset;
		/**
		 * Adapter position last bound, passed on to the click listener.
		 */
		int position;
		/**
		 * Creator that built this row's menu, compared in getView to decide on reuse.
		 */
		SwipeMenuCreator creator;

		MenuRow(Context context, SwipeMenu swipeMenu) {
			super(context);
			menu = swipeMenu;
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < swipeMenu.items.size(); i++) {
				final SwipeMenuItem item = swipeMenu.items.get(i);
				ImageView itemView = new ImageView(context);
				itemView.setBackgroundDrawable(item.background);
				if (item.iconRes != 0) {
					itemView.setImageResource(item.iconRes);
				}
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClicked(MenuRow.this, index);
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.width,
						LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
			}
			menuView.setGravity(Gravity.CENTER_VERTICAL);
			addView(menuView);
		}

		void setContent(View view) {
			// The adapter may hand back the same view it was given, and then nothing is re-added.
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		void setOffset(int value) {
			if (offset != value) {
				offset = value;
				// Only layout moves the children, so a changed offset must request a layout.
				requestLayout();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (content != null) {
				ViewGroup.LayoutParams lp = content.getLayoutParams();
				// A fixed positive height from the row's layout params is honoured; otherwise the
				// content picks its own height.
				int heightSpec = lp != null && lp.height > 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
				height = content.getMeasuredHeight();
			}
			// The menu gets exactly its summed width and the content's height.
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			if (content != null) {
				// Example: width 1080, offset 300 and menuWidth 300 put the content at -300..780
				// and the menu at 780..1080.
				content.layout(-offset, 0, width - offset, height);
			}
			menuView.layout(width - offset, 0, width - offset + menuWidth, height);
		}
	}

	/**
	 * 把原适配器的每一行包进 MenuRow
	 */
	private final class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			// A recycled row is reused only if the current creator built it, so rows built before
			// setMenuCreator are rebuilt.
			if (convertView instanceof MenuRow && ((MenuRow) convertView).creator == menuCreator) {
				row = (MenuRow) convertView;
				row.setContent(adapter.getView(position, row.content, parent));
				// The reused row now shows another position, so it is closed and no longer counted
				// as open.
				row.setOffset(0);
				if (openRow == row) {
					openRow = null;
				}
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					// With no creator the menu stays empty and the row cannot swipe.
					menuCreator.create(menu);
				}
				row = new MenuRow(getContext(), menu);
				row.creator = menuCreator;
				row.setContent(adapter.getView(position, null, parent));
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// Types are passed through, so recycled rows come back only for positions of the same
			// type.
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}

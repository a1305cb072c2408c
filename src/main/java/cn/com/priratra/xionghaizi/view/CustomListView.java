/*
 * A ListView that adds a load-more footer and calls a LoadMoreListener when scrolling stops on the
 * last row. It is its own scroll listener: onScroll records the last visible position and the item
 * count, and onScrollStateChanged compares them when the list goes idle. footerState is 1 for
 * loading, 2 for tap to load and 3 for auto load, and updateFooter redraws the footer's text and
 * spinner from it. Enabling load-more through setCanLoadMore or setOnLoadListener inflates the
 * footer if the list has none. Touch interception is dropped for mainly horizontal drags.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater mInflater;
	private View mFooter;
	private TextView mLoadMore;
	private ProgressBar mLoading;
	int pullState;// 下拉状态
	int footerState;// 底部状态：1.正在加载 2.点击加载更多 3.上拉自动加载更多

	private int mLastVisiblePosition; // 最后一个可视的item
	private int mTotalItemCount; // 总共的item
	private boolean hasMoreContent;
	boolean canLoadMore = false;// 是否可以上拉进行加载
	boolean canRefresh = false;// 是否可以刷新
	private LoadMoreListener mListener;

	private float totalDx, totalDy;
	private float lastX, lastY;

	private boolean mIsAutoLoadMore = true;

	private boolean mIsMoveToFirstItemAfterRefresh = false;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 设置刷新底部
	 */
	private void initFooter() {
		mFooter = mInflater.inflate(R.layout.pulllistview_foot, null);
		mFooter.setVisibility(View.VISIBLE);
		mLoading = ((ProgressBar) mFooter
				.findViewById(R.id.pull_to_refresh_progress));
		mLoadMore = ((TextView) mFooter.findViewById(R.id.load_more));
		mFooter.setOnClickListener(new CustomListClickListener(this));
		addFooterView(mFooter);
		// The starting state follows the auto flag: 3 to load on scroll, 2 to wait for a tap.
		if (mIsAutoLoadMore) {
			footerState = 3;
		} else {
			footerState = 2;
		}
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		mInflater = LayoutInflater.from(context);

		// The list is its own scroll listener, so setting another OnScrollListener from outside
		// replaces it and stops load-more detection.
		setOnScrollListener(this);
	}

	private void updateFooter() {
		// Nothing changes while load-more is off, and unknown states are ignored.
		if (canLoadMore) {
			switch (footerState) {
			case 1:// 1.正在加载的时候
				// In the loading state the views are rewritten only when the text differs, so a
				// call right after triggerLoadMore has set that text does nothing.
				if (!mLoadMore.getText().toString().equals(
						getContext().getString(R.string.p2refresh_doing_end_refresh))) {
					mLoadMore.setText(R.string.p2refresh_doing_end_refresh);
					mLoadMore.setVisibility(View.VISIBLE);
					mLoading.setVisibility(View.VISIBLE);
				}
				break;
			case 2:// 2.点击加载更多的时候
				mLoadMore.setText(R.string.p2refresh_end_click_load_more);
				mLoadMore.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				mFooter.setVisibility(View.VISIBLE);
				break;
			case 3:// 3.滑动可加载更多的时候
				mLoadMore.setText(R.string.p2refresh_end_load_more);
				mLoadMore.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
				mFooter.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 底部切换为正在加载
	 */
	final void changeFooterViewToAction() {
		footerState = 1;
		updateFooter();
	}

	/**
	 * 触发加载更多
	 */
	final void triggerLoadMore() {
		// Without a listener this does nothing; the caller's following updateFooter still shows
		// the loading text.
		if (mListener != null) {
			mLoadMore.setText(R.string.p2refresh_doing_end_refresh);
			mLoadMore.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.VISIBLE);
			mListener.onLoadMore();
		}
	}

	/**
	 * 设置加载更多是自动的还是人工的
	 * 
	 * @param isAutoLoad
	 */
	public final void applyAutoLoadMore(boolean isAutoLoad) {
		this.mIsAutoLoadMore = isAutoLoad;
		if (mIsAutoLoadMore) {
			footerState = 3;
		} else {
			footerState = 2;
		}
		updateFooter();
	}

	/**
	 * 监听用户的滑动方向，横向滑动时不拦截touch事件。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			ret = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			float x = ev.getX(), y = ev.getY();
			// Absolute moves are summed, so back-and-forth motion counts in full. Once the
			// horizontal total exceeds the vertical one, the list stops intercepting and the
			// gesture stays with its children; equal totals still go through ListView's own check.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// 当滑动的时候x的滑动距离大于Y的时候，目的是为了做侧滑事件。当滑动Y比X大的时候，就分发事件
			if (totalDx > totalDy) {
				ret = false;

			}
			break;
		}

		}
		return ret ? super.onInterceptTouchEvent(ev) : false;

	}

	/**
	 * 记录最后一个可视item的位置和item总数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The same 2 is subtracted from both values, so they are equal exactly when first +
		// visible equals the total, meaning the final row (the footer once added) is on screen;
		// e.g. first 5, visible 10, total 15 gives 13 and 13.
		mLastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
		mTotalItemCount = totalItemCount - 2;

		if (totalItemCount > visibleItemCount) {
			hasMoreContent = true;
		} else {
			hasMoreContent = false;
		}

	}

	/**
	 * 滚动停止在列表底部时加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (canLoadMore) {
			// 当最后一个可视的item是item的总数,并且是闲置状态
			if (mLastVisiblePosition == mTotalItemCount
					&& scrollState == SCROLL_STATE_IDLE
					&& footerState != 1) {
				if (mIsAutoLoadMore) {
					if (canRefresh) {
						if (pullState != 2) {
							footerState = 1;
							triggerLoadMore();
							updateFooter();
						}
					} else {
						footerState = 1;
						triggerLoadMore();
						updateFooter();
					}
				} else {
					footerState = 2;
					updateFooter();
				}
			}
		} else {
			// With load-more off, the first scroll-state change hides and removes a visible
			// footer.
			if (mFooter != null && mFooter.getVisibility() == View.VISIBLE) {
				mFooter.setVisibility(View.GONE);
				removeFooterView(mFooter);
			}
		}

	}

	/**
	 * 设置是否可以加载更多
	 * 
	 * @param canLoadMore
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The auto flag follows canLoadMore, so enabling always means loading on scroll; call
		// applyAutoLoadMore afterwards for tap mode.
		mIsAutoLoadMore = this.canLoadMore;
		if (this.canLoadMore) {
			// The footer is added only when the list has no footers yet, so repeated calls do not
			// add a second copy.
			if (getFooterViewsCount() == 0) {// 判断底部视图
				initFooter();
			}
		}
		if (!canLoadMore) {
			if (getFooterViewsCount() > 0) {
				removeFooterView(mFooter);
			}
		}
	}

	/**
	 * 设置是否可以刷新
	 * 
	 * @param canRefresh
	 */
	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setMoveToFirstItemAfterRefresh(
			boolean moveToFirstItemAfterRefresh) {
		this.mIsMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/**
	 * 上拉加载更多监听
	 * 
	 * @param listener
	 */
	public void setOnLoadListener(LoadMoreListener listener) {
		// A null listener is ignored and the previous state kept; a non-null one turns load-more
		// on and adds the footer if none exists.
		if (listener != null) {
			mListener = listener;
			canLoadMore = true;
			if (canLoadMore) {
				if (getFooterViewsCount() == 0) {
					initFooter();
				}
			}
		}
	}

	/**
	 * @param isAutoLoad
	 */
	public void setmIsAutoLoadMore(boolean isAutoLoad) {
		// Only stores the flag; unlike applyAutoLoadMore, it leaves footerState and the footer
		// views unchanged.
		mIsAutoLoadMore = isAutoLoad;
	}

	public static interface LoadMoreListener {
		/**
		 * 加载更多
		 */
		void onLoadMore();
	}
}

/*
 * Splits the builder's emoticon list into GridView pages, built once in setBuilder and served by
 * an inner PagerAdapter. Cell clicks and displays from every page adapter pass through one
 * dispatcher to the main IView and then to the extra IViews in the order they were added. Page
 * selection goes first to the indicator listener and then to the same IViews. The indicator also
 * receives the page count after each rebuild.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.adapt.EmoticonsAdapter;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsKeyboardBuilder;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的表情面板: 每页一个表格, 最后一格是删除键, 不满的页用空格补齐。
 * 点击和翻页交给 IView 监听, 页数和翻页交给页码指示监听。
 */
public class EmoticonsPageView extends ViewPager {

	public interface OnEmoticonsPageViewListener {
		void emoticonsPageViewCountChanged(int count);

		void emoticonsPageViewInitFinish(int count);

		void playBy(int oldPosition, int newPosition);

		void playTo(int position);
	}

	private OnEmoticonsPageViewListener indicatorListener;
	/** 键盘栏自己的监听 */
	private IView mainListener;
	/**
	 * Listeners are appended without a duplicate check, so one added twice is called twice.
	 */
	private final List<IView> extraListeners = new ArrayList<IView>();
	private final List<GridView> pages = new ArrayList<GridView>();
	private int lastPosition;

	public EmoticonsPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (indicatorListener != null) {
					indicatorListener.playBy(lastPosition, position);
				}
				lastPosition = position;
				for (IView listener : listeners()) {
					listener.onPageChangeTo(position);
				}
			}
		});
	}

	public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
		this.indicatorListener = listener;
	}

	/**
	 * 设置主监听(键盘栏自己), 之前设的主监听被替换
	 */
	public void setIViewListener(IView listener) {
		mainListener = listener;
	}

	public void addIViewListener(IView listener) {
		extraListeners.add(listener);
	}

	/**
	 * Builds a fresh list on each call, with the main listener first.
	 */
	private List<IView> listeners() {
		List<IView> all = new ArrayList<IView>();
		if (mainListener != null) {
			all.add(mainListener);
		}
		all.addAll(extraListeners);
		return all;
	}

	public void setBuilder(EmoticonsKeyboardBuilder builder) {
		pages.clear();
		int columns = builder.getColumns();
		// One cell per page is kept for the delete key, so 3 rows by 7 columns hold 20 emoticons.
		int perPage = builder.getRows() * columns - 1;
		List<EmoticonBean> emoticons = builder.getEmoticons();
		// A single delete-key bean, with event type 1 and no content, is shared by all pages.
		EmoticonBean deleteKey = new EmoticonBean(1L, null);
		IView dispatcher = new IView() {
			@Override
			public void onItemClick(EmoticonBean bean) {
				for (IView listener : listeners()) {
					listener.onItemClick(bean);
				}
			}

			@Override
			public void onItemDisplay(EmoticonBean bean) {
				for (IView listener : listeners()) {
					listener.onItemDisplay(bean);
				}
			}

			// Page changes reach the IViews from onPageSelected, so the adapters' own page
			// callback does nothing.
			@Override
			public void onPageChangeTo(int position) {
			}
		};
		for (int start = 0; start < emoticons.size(); start += perPage) {
			List<EmoticonBean> cells = new ArrayList<EmoticonBean>();
			// Example: 45 emoticons at 20 per page give pages starting at 0, 20 and 40; the last
			// page holds 5 emoticons and 15 null cells before the delete key.
			for (int i = start; i < start + perPage; i++) {
				cells.add(i < emoticons.size() ? emoticons.get(i) : null);
			}
			cells.add(deleteKey);
			GridView grid = new GridView(getContext());
			grid.setNumColumns(columns);
			grid.setSelector(android.R.color.transparent);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			EmoticonsAdapter adapter = new EmoticonsAdapter(getContext(), cells);
			adapter.setOnItemListener(dispatcher);
			grid.setAdapter(adapter);
			pages.add(grid);
		}
		// The rebuilt pager starts on page 0, so the remembered previous page is reset with it.
		lastPosition = 0;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages stay in the list, so destroyItem only detaches the GridView, and a later
				// instantiateItem adds the same instance again.
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// These calls happen only if the indicator listener was set before this call; with no
		// emoticons, the count is 0.
		if (indicatorListener != null) {
			indicatorListener.emoticonsPageViewInitFinish(pages.size());
			indicatorListener.emoticonsPageViewCountChanged(pages.size());
			indicatorListener.playTo(0);
		}
	}
}

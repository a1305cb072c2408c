package cn.com.priratra.xionghaizi.ui.customrecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that can report reaching its end to a YfLoadMoreListener and can space its rows.
 */
public class YfListRecyclerView extends RecyclerView {
    private YfLoadMoreListener loadMoreListener;
    private ItemDecoration divider;

    public YfListRecyclerView(Context context) {
        super(context);
        init();
    }

    public YfListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YfListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last row asks for more.
                if (loadMoreListener == null || dy <= 0) {
                    return;
                }
                LayoutManager manager = getLayoutManager();
                Adapter adapter = getAdapter();
                if (manager instanceof LinearLayoutManager && adapter != null) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (last >= adapter.getItemCount() - 1) {
                        loadMoreListener.loadMore();
                    }
                }
            }
        });
    }

    /**
     * 上拉自动加载，null关闭
     */
    public void enableAutoLoadMore(YfLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Spacing in pixels around every row: left, top, right, bottom. A new call replaces the old
     * spacing.
     */
    public void setDivider(final int left, final int top, final int right, final int bottom) {
        if (divider != null) {
            removeItemDecoration(divider);
        }
        divider = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(left, top, right, bottom);
            }
        };
        addItemDecoration(divider);
    }
}

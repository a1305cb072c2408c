package cn.com.priratra.xionghaizi.ui.customrecycleview;

/**
 * Called by YfListRecyclerView when the list is scrolled to its last row.
 */
public interface YfLoadMoreListener {
    void loadMore();
}

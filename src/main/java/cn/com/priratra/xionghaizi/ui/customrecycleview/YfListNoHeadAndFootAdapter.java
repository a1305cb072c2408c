package cn.com.priratra.xionghaizi.ui.customrecycleview;

import android.content.Context;

import java.util.List;

/**
 * YfListAdapter whose headers and footers show only next to data: while the list is empty the
 * loading, error or empty row stands alone.
 */
public abstract class YfListNoHeadAndFootAdapter<T> extends YfListAdapter<T> {

    public YfListNoHeadAndFootAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public int getHeaderCount() {
        return mData.isEmpty() ? 0 : super.getHeaderCount();
    }

    @Override
    public int getFooterCount() {
        return mData.isEmpty() ? 0 : super.getFooterCount();
    }
}

package cn.com.priratra.xionghaizi.ui.customrecycleview;

import android.view.View;

/**
 * Click listeners of YfListAdapter rows. The Object is what the adapter hands over with the view
 * (for data rows the row view's tag).
 */
public interface YfListInterface {

    interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

    interface OnHeaderViewClickListener {
        void onHeaderViewClick(View view, Object data);
    }

    interface OnFooterViewClickListener {
        void onFooterViewClick(View view, Object data);
    }
}

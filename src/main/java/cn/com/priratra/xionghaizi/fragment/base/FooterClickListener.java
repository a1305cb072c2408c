package cn.com.priratra.xionghaizi.fragment.base;

import android.view.View;

import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListInterface;

final class FooterClickListener
implements YfListInterface.OnFooterViewClickListener {
    final BaseRecyclerFragment fragment;

    FooterClickListener(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    /**
     * Tapping the footer asks for the next page through loadMore, which sends nothing while a page
     * is loading. After a failed page (state 2) the tap asks for it again.
     */
    public final void onFooterViewClick(View view, Object object) {
        if (this.fragment.footResult.getCode() == 2)
            this.fragment.loadMoreLocked = false;
        this.fragment.loadMore();
    }
}

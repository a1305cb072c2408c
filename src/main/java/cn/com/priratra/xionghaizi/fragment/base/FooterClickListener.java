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
     * Tapping the footer sets the loading state; setFooterState(1) itself asks for the next page,
     * so no second request is sent here.
     */
    public final void onFooterViewClick(View view, Object object) {
        this.fragment.setFooterState(1);
    }
}

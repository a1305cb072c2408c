package cn.com.priratra.xionghaizi.ui.customrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;

/**
 * Holder for the simple rows (empty, error, loading, footer): the tip text and the reload button,
 * each null when the row's layout does not have it.
 */
public class YfSimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_tip_str;
    public View btn_reload;

    public YfSimpleViewHolder(View itemView) {
        super(itemView);
        tv_tip_str = (TextView) itemView.findViewById(R.id.tv_tip_str);
        btn_reload = itemView.findViewById(R.id.btn_reload);
    }
}

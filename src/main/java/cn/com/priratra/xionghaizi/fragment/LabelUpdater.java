/*
 * Runs on the UI thread after a class is picked. It writes the chosen class name into both the
 * second label entry and the text view of the second tab.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.Label;

final class LabelUpdater implements Runnable {
    final ClassItemClickListener clickListener;

    LabelUpdater(ClassItemClickListener classItemClickListener) {
        this.clickListener = classItemClickListener;
    }

    @Override
    public final void run() {
        // Index 1 is used for both the tab view and the labels list, so the two must stay aligned.
        View child = clickListener.fragment.tabIndicator.getTabView(1);
        clickListener.fragment.labels.get(1).setLabel_name(clickListener.fragment.currentClassName);
        ((TextView) child.findViewById(R.id.tv_label_name)).setText(clickListener.fragment.currentClassName);
    }
}

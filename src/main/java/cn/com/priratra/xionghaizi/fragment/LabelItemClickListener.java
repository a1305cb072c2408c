/*
 * Handles a pick from the community label popup. The chosen label becomes the current one, takes
 * the second slot of the tab labels, is saved to shared preferences, is shown on the current tab
 * and is used to reload that tab's page. currentLabelId and currentLabelName are set first because
 * the persist and reload steps read them back.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.Label;

final class LabelItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityFragment labelFragment;

    LabelItemClickListener(CommunityFragment fragment) {
        this.labelFragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.labelFragment.popup.dismiss();
        // position indexes classLabels, so the popup's adapter must list its items in the same
        // order.
        Label label = (Label) this.labelFragment.classLabels.get(position);
        this.labelFragment.currentLabelId = label.getLabel_id();
        this.labelFragment.currentLabelName = label.getLabel_name();
        // the chosen label takes the second slot of the label list
        this.labelFragment.labels.remove(1);
        this.labelFragment.labels.add(1, label);
        int i = this.labelFragment.currentLabelId;
        String str = this.labelFragment.currentLabelName;
        SharedPreferences.Editor edit = MyApplication.getInstance().getSharedPreferences("com.example.demo_file", 0).edit();
        edit.putInt("label_id", i);
        edit.putString("label_name", str);
        // commit writes to disk before returning, on the calling thread.
        edit.commit();
        ((TextView) this.labelFragment.indicator.getTabView(this.labelFragment.pager.getCurrentItem()).findViewById(R.id.tv_label_name)).setText(this.labelFragment.currentLabelName);
        // Only the fragment mapped to the current pager item is reloaded, with "-1" as the second
        // argument and the fragment's cityName.
        this.labelFragment.pagerAdapter.fragmentMap.get(this.labelFragment.pager.getCurrentItem()).reload(this.labelFragment.currentLabelId, "-1", this.labelFragment.cityName);
    }
}

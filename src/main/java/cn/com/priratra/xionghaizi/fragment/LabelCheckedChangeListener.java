/*
 * Keeps one label toggle selected at a time in CommunityFragment: the newly checked button is
 * disabled, and its tagged Label becomes the current id and name and takes slot 1 of the label
 * list, while the previously checked button is unchecked and re-enabled.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.widget.CompoundButton;

import cn.com.priratra.xionghaizi.entity.Label;

final class LabelCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CommunityFragment owner;

    LabelCheckedChangeListener(CommunityFragment communityFragment) {
        owner = communityFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Label label = (Label) buttonView.getTag();
            // A disabled button cannot be tapped off, so it is released only when another label is
            // checked.
            buttonView.setEnabled(false);
            owner.currentLabelId = label.getLabel_id();
            owner.currentLabelName = label.getLabel_name();
            // remove(1) needs at least two entries in labels, or it throws
            // IndexOutOfBoundsException.
            owner.labels.remove(1);
            owner.labels.add(1, label);
            if (owner.cityCheckBox != null) {
                owner.cityCheckBox.setChecked(false);
                owner.cityCheckBox.setEnabled(true);
            }
            owner.cityCheckBox = buttonView;
        }
    }

}

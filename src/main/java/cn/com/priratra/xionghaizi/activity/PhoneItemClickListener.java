/*
 * Toggles one contact in the contact picker when its row is tapped. It keeps the selected map, the
 * selected strip, the select-all button and the per-type select-all flag in step.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.adapt.AddrAdapter;
import cn.com.priratra.xionghaizi.view.ToastHelper;

/**
 * 通讯录选择点击事件
 *
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	final PhoneAddChooseActivity activity;

	PhoneItemClickListener(PhoneAddChooseActivity phoneAddChooseActivity) {
		activity = phoneAddChooseActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps before the list is loaded, or past its end, are ignored.
		if (activity.phoneAddrs == null || position >= activity.phoneAddrs.size()) {
			return;
		}
		// The user's own account can never be selected; a toast says why and nothing changes.
		if (activity.phoneAddrs.get(position).getAccount_id() == MyApplication.getInstance().getAccountId()) {
			ToastHelper.showToast("不能给自己发私信");
			return;
		}
		AddrAdapter.AddrHolder holder = (AddrAdapter.AddrHolder) view.getTag();
		// The checkbox still shows the old state here. Checked means the contact is being removed;
		// unchecked means it is added, keyed by account id.
		if (holder.checkBox.isChecked()) {
			activity.selectedAddrs.remove(Long.valueOf(activity.phoneAddrs.get(position).getAccount_id()));
		} else {
			activity.selectedAddrs.put(activity.phoneAddrs.get(position).getAccount_id(), activity.phoneAddrs.get(position));
		}

		if (activity.selectedAddrs.size() == 0) {
			activity.selectedContainer.setVisibility(View.GONE);
		} else {
			activity.selectedContainer.setVisibility(View.VISIBLE);
			// When every listed contact is selected (for example 5 of 5), the button switches to
			// cancel mode for this chooseType. Any other count resets it to select all.
			if (activity.selectedAddrs.size() == activity.phoneAddrs.size()) {
				activity.cancelMode = true;
				activity.rightButton.setText("取消选择");
				activity.classesSelectAll.put(activity.chooseType, true);
			} else {
				activity.classesSelectAll.put(activity.chooseType, false);
				activity.cancelMode = false;
				activity.rightButton.setText("选择全部");
			}
		}
		// The box is flipped only after the map is updated, because the branches above read its
		// old state.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		activity.selectedAdapter.updateSelected(activity.selectedAddrs);
	}
}

/*
 * Toggles select-all for the contacts currently listed in the picker. It updates the selected map,
 * the selected strip, the button text, the per-type flag and both adapters.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.View;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.adapt.AddrAdapter;

/**
 * 通讯录选择点击事件
 *
 */
final class SelectAllClickListener implements View.OnClickListener {
	final PhoneAddChooseActivity activity;

	SelectAllClickListener(PhoneAddChooseActivity phoneAddChooseActivity) {
		activity = phoneAddChooseActivity;
	}

	@Override
	public final void onClick(View v) {
		// In cancel mode only the listed contacts are removed. Selections from other lists stay,
		// so the strip remains visible while any are left.
		if (activity.cancelMode) {
			for (int i = 0; i < activity.phoneAddrs.size(); i++) {
				activity.selectedAddrs.remove(Long.valueOf(activity.phoneAddrs.get(i).getAccount_id()));
			}
			if (activity.selectedAddrs.size() > 0) {
				activity.selectedContainer.setVisibility(View.VISIBLE);
			} else {
				activity.selectedContainer.setVisibility(View.GONE);
			}
			activity.rightButton.setText("选择全部");
			activity.classesSelectAll.put(activity.chooseType, false);
		} else {
			activity.classesSelectAll.put(activity.chooseType, true);
			activity.rightButton.setText("取消选择");
			for (int i = 0; i < activity.phoneAddrs.size(); i++) {
				// Select all skips the user's own account, matching the rule for row taps.
				if (activity.phoneAddrs.get(i).getAccount_id() != MyApplication.getInstance().getAccountId()) {
					activity.selectedAddrs.put(activity.phoneAddrs.get(i).getAccount_id(), activity.phoneAddrs.get(i));
				}
			}
			activity.selectedContainer.setVisibility(View.VISIBLE);
		}
		// cancelMode flips after either branch, so the next click does the opposite.
		activity.cancelMode = !activity.cancelMode;
		AddrAdapter addrAdapter = activity.addrAdapter;
		// The list adapter is given the same map and redrawn, so every checkbox reflects it.
		addrAdapter.selected = activity.selectedAddrs;
		addrAdapter.notifyDataSetChanged();
		activity.selectedAdapter.updateSelected(activity.selectedAddrs);
	}
}

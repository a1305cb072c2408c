/*
 * Finishes the contact picker when the selection is confirmed and returns the chosen contacts to
 * the caller with RESULT_OK.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.entity.BundlePhoneAddr;

/**
 * 通讯录选择点击事件
 *
 */
final class ConfirmSelectClickListener implements View.OnClickListener {
	final PhoneAddChooseActivity activity;

	ConfirmSelectClickListener(PhoneAddChooseActivity phoneAddChooseActivity) {
		activity = phoneAddChooseActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The per-type select-all flags and the map of selected contacts go into one serializable
		// BundlePhoneAddr under "bundlePhoneAddr". That Bundle is stored as the intent's "bundle"
		// extra, so the caller must unwrap both layers.
		BundlePhoneAddr bundlePhoneAddr = new BundlePhoneAddr();
		bundlePhoneAddr.setClassesIsAll(activity.classesSelectAll);
		bundlePhoneAddr.setTreeMap(activity.selectedAddrs);
		bundle.putSerializable("bundlePhoneAddr", bundlePhoneAddr);
		intent.putExtra("bundle", bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

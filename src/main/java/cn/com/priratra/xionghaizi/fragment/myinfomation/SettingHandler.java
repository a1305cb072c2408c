/*
 * Handler that updates FragmentSetting's cache-size text. Message 1 shows msg.obj as the size.
 * Message 2 marks clearing as done: it dismisses and clears the progress dialog and sets "0.00B".
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {
	private final FragmentSetting settingFragment;

	SettingHandler(FragmentSetting paramFragmentSetting) {
		this.settingFragment = paramFragmentSetting;
	}

	public final void dispatchMessage(Message paramMessage) {
		// super.dispatchMessage first runs any message callback or handleMessage, and the checks
		// on what run after it for every message.
		super.dispatchMessage(paramMessage);
		if (paramMessage.what == 1) {
			this.settingFragment.clearMemoryText.setText(paramMessage.obj
					.toString());
			return;
		}
		if (paramMessage.what == 2) {
			if (this.settingFragment.progressDialog != null) {
				this.settingFragment.progressDialog.dismiss();
				this.settingFragment.progressDialog = null;
			}
			// "0.00B" starts with "0", so the clear-cache row ignores taps until a new size is
			// set.
			this.settingFragment.clearMemoryText.setText("0.00B");
		}
	}
}

/*
 * Opens the phone-address list from the chat screen in choose mode, passing the activity's stored
 * address bundle and marking the launch as coming from chat. The pick comes back through the
 * activity's onActivityResult under request code 1.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class ChatAddrClickListener implements View.OnClickListener {
	final ChatActivity activity;
	
	ChatAddrClickListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, PhoneAddrActivity.class);
		intent.putExtra("bundlePhoneAddr", activity.phoneAddrBundle);
		intent.putExtra("isFromChat", true);
		intent.putExtra("isChooseMode", true);
		activity.startActivityForResult(intent, 1);
		LoginNavigator.overrideTransition(activity, 1);
	}
	
}

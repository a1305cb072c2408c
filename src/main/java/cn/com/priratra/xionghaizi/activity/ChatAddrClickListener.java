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
	public final void onClick(View paramAnonymousView) {
		Intent localIntent = new Intent(activity, PhoneAddrActivity.class);
		localIntent.putExtra("bundlePhoneAddr", activity.phoneAddrBundle);
		localIntent.putExtra("isFromChat", true);
		localIntent.putExtra("isChooseMode", true);
		// Request code 1 tags this result when it returns; the extras open the contact list in
		// choose mode from chat.
		activity.startActivityForResult(localIntent, 1);
		LoginNavigator.overrideTransition(activity, 1);
	}
	
}

/*
 * Click listener that sends a tap on the chat screen's back control to the activity's onBack
 * handler.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.View;

final class ChatBackClickListener implements View.OnClickListener{
	final ChatActivity activity;
	
	ChatBackClickListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBack();
	}
	
}

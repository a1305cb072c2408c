/*
 * Callback for joining a chat room. On success it posts a runnable that builds the room screen on
 * the UI thread. On error it posts the dialog dismissal and finishes the activity right away.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.ProgressDialog;

import com.easemob.EMValueCallBack;

final class ChatRoomJoinCallback implements EMValueCallBack {
	final ChatActivity activity;
	final ProgressDialog dialog;
	ChatRoomJoinCallback(ChatActivity activity, ProgressDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onError(int arg0, String arg1) {
		activity.runOnUiThread(new ChatDismissRunnable(this));
		activity.finish();
	}

	@Override
	public void onSuccess(Object arg0) {
		activity.runOnUiThread(new ChatRoomTitleRunnable(this));
	}
	
}

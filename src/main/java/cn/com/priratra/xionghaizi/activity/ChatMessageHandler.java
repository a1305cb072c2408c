/*
 * Handler for the chat activity's load result. After normal dispatch, it dismisses and clears any
 * pending progress dialog, then acts on the message code.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class ChatMessageHandler extends Handler {
	final ChatActivity activity;
	
	ChatMessageHandler(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		// Code -6 carries the chat id in obj. When no id was set yet, it also logs in and sets up
		// the screen by chat type; otherwise it only replaces the id.
		if(msg.what==-6){
			if(StringUtils.isEmpty(activity.chatUserId)){
				activity.chatUserId = msg.obj.toString();
				activity.loginChat();
				activity.setupByChatType();
			}else{
				activity.chatUserId = msg.obj.toString();
			}
		}else{
			// Any other code with no chat id yet shows a load-failed toast and closes the screen.
			if(StringUtils.isEmpty(activity.chatUserId)){
				ToastHelper.showToast("聊天室加载失败，已退出聊天室");
				activity.finish();
			}
		}
	}
	
}

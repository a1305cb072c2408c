/*
 * Opens the remark editor for the current chat partner. The bundle carries the partner's account
 * id, the nickname from the intent's "title" extra, the current remark and type 3. The result
 * returns under request code 22.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class ChatRemarkClickListener implements View.OnClickListener {
	final ChatActivity activity;
	
	ChatRemarkClickListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ReMarkActivity.class);
		Bundle bundle = new Bundle();
		// chatUserId must parse as a long, or the click throws NumberFormatException.
		bundle.putLong("alias_account_id",
				Long.parseLong(activity.chatUserId));
		bundle.putString("nick_name", activity.getIntent().getStringExtra("title"));
		bundle.putString("alias_nick_name", activity.titleRemark);
		bundle.putInt("type", 3);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 22);
		LoginNavigator.overrideTransition(activity, 1);
	}
	
}

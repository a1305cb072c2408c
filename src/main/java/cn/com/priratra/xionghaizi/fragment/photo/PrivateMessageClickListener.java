/*
 * Opens a one-to-one chat with a post's author from the user dialog. A visitor gets a warning and
 * the dialog stays open. Otherwise the dialog closes. With no account the user is routed to login
 * or home, the user's own id gets a toast, and any other user starts ChatActivity with the type,
 * title, id and icon extras.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class PrivateMessageClickListener implements View.OnClickListener {
	private final PostDetailFragment fragment;
	private final AlertDialog dialog;
	private final PostUser user;

	PrivateMessageClickListener(PostDetailFragment fragment, AlertDialog dialog, PostUser user) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.isVisit) {
			LoginNavigator.showVisitorWarning();
		} else {
			dialog.dismiss();
			// This check comes after the dismiss, so the dialog closes whether or not a chat
			// opens.
			if (MyApplication.getInstance().getAccount() == null) {
				LoginNavigator.enterHomeOrPrompt(fragment.getActivity(), true);
			} else if (MyApplication.getInstance().getAccountId() == user.getAccount_id()) {
				ToastHelper.showToast("不能给自己发私信");
			} else {
				Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("title", user.getNick_name());
				// The id is passed as a string.
				intent.putExtra("userId", user.getAccount_id() + "");
				intent.putExtra("userIcon", user.getAccount_icon());
				fragment.startActivity(intent);
				LoginNavigator.overrideTransition(
						fragment.getActivity(),
						1);
			}
		}
	}
}

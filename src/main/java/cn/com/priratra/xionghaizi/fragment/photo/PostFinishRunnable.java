/*
 * Runs after DraftSaveDialogListener's click. It gets a Post from loadIfReady and, only when the
 * fragment's type is 2, returns it to the caller as the "post" extra with RESULT_OK. It then
 * finishes the activity and applies transition code 5.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.Activity;
import android.content.Intent;

import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class PostFinishRunnable implements Runnable {
	private final DraftSaveDialogListener parent;

	PostFinishRunnable(DraftSaveDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Post post = parent.fragment.loadIfReady();
		if (parent.fragment.type == 2) {
			Intent data = new Intent();
			data.putExtra("post", post);
			parent.fragment.getActivity().setResult(Activity.RESULT_OK, data);
		}
		parent.fragment.getActivity().finish();
		LoginNavigator.overrideTransition(parent.fragment.getActivity(), 5);
	}
}

/*
 * Handles the detail screen's keyboard bar. The media button shows a panel chosen by
 * operationMode, and send posts either a follow-up on the topic or a reply to one comment. Praise,
 * comment and collect act on the shown post. Those three warn visitors, and call
 * LoginNavigator.enterHomeOrPrompt when there is no signed-in account, before doing anything. Each
 * request except praise goes through the fragment's httpManager, with its progress dialog kept in
 * fragment.progressDialog.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.Comment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.XhsEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

final class TopicBarListener implements
		XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener {

	/**
	 * Left package-visible so FollowUpThread can read the fragment.
	 */
	final PostDetailFragment fragment;

	TopicBarListener(PostDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void OnChooseMediaClick() {
		// operationMode 0, 1, 2 and 3 select panels 1, 5, 4 and 2; any other value shows nothing.
		if (fragment.operationMode == 0) {
			fragment.keyboardBar.show(1);
		} else if (fragment.operationMode == 1) {
			fragment.keyboardBar.show(5);
		} else if (fragment.operationMode == 2) {
			fragment.keyboardBar.show(4);
		} else if (fragment.operationMode == 3) {
			fragment.keyboardBar.show(2);
		}
	}

	@Override
	public void OnKeyBoardStateChange(int state, int keyBoardHight) {
		
	}

	@Override
	public void OnSendBtnClick(String msg) {
		// Empty text is ignored: nothing is sent and the cover handler is not called.
		if (!StringUtils.isEmpty(msg)) {
			// When replyPending is set, the text goes out as a follow-up built and uploaded on a
			// FollowUpThread. Otherwise it replies to the comment at replyPosition, naming
			// replyTarget's account id, or null when there is no target.
			if (fragment.replyPending) {
				fragment.progressDialog = ProgressDialog.show(
						fragment.getActivity(), null, "正在上传数据...");
				FollowUpThread thread = new FollowUpThread(
						TopicBarListener.this, msg);
				thread.start();
			} else {
				fragment.progressDialog = ProgressDialog.show(
						fragment.getActivity(), null, "正在上传数据...");
				Comment model = fragment.dataList
						.get(fragment.replyPosition);
				fragment.httpManager.replyTopic(model.getReplay_id(),
								fragment.post.getTopic_id(),
								fragment.replyTarget == null ? null : fragment.replyTarget.getAccount_id(),
								msg);
			}

			// The cover click handler runs as soon as the request has started, without waiting for
			// the reply.
			fragment.onView_coverClick(null);
		}
	}

	@Override
	public void OnVideoBtnClick() {
	}

	@Override
	public void OnPraiseBtnClick(TextView prise) {
		if (fragment.isVisit) {
			LoginNavigator.showVisitorWarning();
		} else if (MyApplication.getInstance().getAccount() == null) {
			LoginNavigator.enterHomeOrPrompt(fragment.getActivity(), true);
		} else {
			// 点赞
			prise.setEnabled(false);
			Drawable drawable = fragment.getActivity().getResources()
					.getDrawable(R.drawable.ic_postdetail_prase_sel);
			prise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
					null);
			prise.setText(""
					+ (fragment.post.getPraiseCount() == 0 ? "1"
							: (fragment.post.getPraiseCount() + 1)));
			fragment.post.setIsPraise(1);
			fragment.post.setPraiseCount(fragment.post.getPraiseCount() == 0 ? 1
					: (fragment.post.getPraiseCount() + 1));

			// As in the post lists, the praise reply is not handed to this screen's list handler,
			// which would take it for a page of comments.
			ApiClient.newInstance((Handler) null).praiseTopic(fragment.post.getTopic_id());
		}
	}

	@Override
	public void OnCommentBtnClick() {
		if (fragment.isVisit) {
			LoginNavigator.showVisitorWarning();
		} else if (MyApplication.getInstance().getAccount() == null) {
			LoginNavigator.enterHomeOrPrompt(fragment.getActivity(), true);
		} else {
			// The bar's own input is hidden before the comment input opens over the cover.
			fragment.keyboardBar.inputVisible(false);
			fragment.viewCover.setVisibility(View.VISIBLE);
			fragment.showCommentInput();
		}
	}

	@Override
	public void OnCollectBtnClick(TextView collect) {
		if (fragment.isVisit) {
			LoginNavigator.showVisitorWarning();
		} else if (MyApplication.getInstance().getAccount() == null) {
			LoginNavigator.enterHomeOrPrompt(fragment.getActivity(), true);
		} else {
			// An isCollect of 0 sends 1 to collect the topic; any other value sends 0 to undo the
			// collection.
			if (fragment.post.getIsCollect() == 0) {
				fragment.progressDialog = ProgressDialog.show(
						fragment.getActivity(), null, "正在收藏中...");
				fragment.httpManager.collectTopic(fragment.post.getTopic_id(),1);
			} else {
				fragment.progressDialog = ProgressDialog.show(
						fragment.getActivity(), null, "取消收藏中...");
				fragment.httpManager.collectTopic(fragment.post.getTopic_id(),0);
			}
		}
	}
}

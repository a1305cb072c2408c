/*
 * When the vote animation ends, hides the submit button, adds one to the post's voter count and
 * updates the selection-type label. It then posts a VoteResultUpdater to each vote item view,
 * followed by a success toast.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;

final class VoteAnimationListener implements Animator.AnimatorListener {
	final PostDetailFragment fragment;

	VoteAnimationListener(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.submitVoteButton.setVisibility(View.GONE);
		fragment.post.getVote().setVotePersonCounts(fragment.post.getVote().getVotePersonCounts() + 1);
		// Selection 1 shows only the single-choice label. Any other value adds the updated count,
		// so 5 earlier voters show as 6.
		fragment.selectionTypeView.setText(fragment.post.getVote().getSelection() == 1 ? "单选" :
				"多选," + fragment.post.getVote().getVotePersonCounts() + "人已投票");

		for (int i = 0; i < fragment.voteItems.size(); i++) {
			final View view = fragment.voteItems.get(i);
			final int position = i;

			// Each update is posted to its item view, so it runs on that view's queue after this
			// callback returns.
			view.post(new VoteResultUpdater(this, view, position));
		}

		Toast.makeText(fragment.getActivity(), "投票成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}

/*
 * Turns one vote item into its result. It hides the checkbox and adds one to the count kept in the
 * count text's tag if the item was checked. It writes that count back to the post model, marks the
 * vote as cast, and animates the bar to the item's share of voters.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;

final class VoteResultUpdater implements Runnable {
	private final VoteAnimationListener listener;
	private final View view;
	private final int index;

	VoteResultUpdater(VoteAnimationListener listener, View view, int index) {
		this.listener = listener;
		this.view = view;
		this.index = index;
	}

	@Override
	public final void run() {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_vote_ischeck);
		checkBox.setVisibility(View.GONE);
		TextView voteCountsText = (TextView) view.findViewById(R.id.tv_vote_counts);
		// The count text's tag must hold a Long with the count before this vote.
		long votes = (Long) voteCountsText.getTag();
		votes += checkBox.isChecked() ? 1 : 0;
		listener.fragment.post.getVote().getList().get(index).setVoteCounts(votes);
		listener.fragment.post.getVote().setIsVote(1);
		voteCountsText.setText(String.valueOf(votes));
		voteCountsText.setVisibility(View.VISIBLE);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.pb_vote);
		bar.setOnClickListener(null);
		// The float division keeps the fraction; for example, 3 votes among 12 voters gives 25,
		// whereas integer division would give 0.
		PostDetailFragment.animateProgress(bar, (int)
				(votes / (float) listener.fragment.post.getVote().getVotePersonCounts() * 100));
	}
}

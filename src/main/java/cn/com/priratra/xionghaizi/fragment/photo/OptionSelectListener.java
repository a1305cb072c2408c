/*
 * Applies a filter choice. The button shows options[which] and queryType takes values[which], so
 * the two arrays must line up index by index. The list reload is posted 200 ms later.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

final class OptionSelectListener implements DialogInterface.OnClickListener {
	final PostDetailFragment fragment;
	private final View view;
	private final String[] options;
	private final String[] values;

	OptionSelectListener(PostDetailFragment fragment, View view, String[] options, String[] values) {
		this.fragment = fragment;
		this.view =view;
		this.options = options;
		this.values = values;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((Button) view).setText(options[which]);
		fragment.queryType = values[which];
		new Handler().postDelayed(new DelayedRefreshTask(this), 200);
	}
}

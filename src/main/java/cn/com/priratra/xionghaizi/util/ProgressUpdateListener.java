package cn.com.priratra.xionghaizi.util;

import android.widget.ProgressBar;

import com.b.a.ac;

public final class ProgressUpdateListener implements ac.b_2 {
	final ProgressBar progressBar;

	public ProgressUpdateListener(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Each animated Integer value is written straight to the bar's progress.
	 */
	public final void a(ac animator) {
		int i = ((Integer) animator.g()).intValue();
		this.progressBar.setProgress(i);
	}
}

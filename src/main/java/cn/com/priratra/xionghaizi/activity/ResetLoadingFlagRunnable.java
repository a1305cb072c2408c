/*
 * Clears the static MainActivity.exitPrompted flag, which every MainActivity instance shares, each
 * time it runs.
 */
package cn.com.priratra.xionghaizi.activity;

final class ResetLoadingFlagRunnable implements Runnable {
	final MainActivity activity;

	ResetLoadingFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.exitPrompted = false;
	}
}

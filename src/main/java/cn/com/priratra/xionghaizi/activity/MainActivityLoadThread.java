/*
 * Background thread whose only job is to call the main activity's loginChat, which keeps that
 * login off the thread that starts it.
 */
package cn.com.priratra.xionghaizi.activity;

final class MainActivityLoadThread extends Thread {
	final MainActivity activity;

	MainActivityLoadThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loginChat();

	}

}

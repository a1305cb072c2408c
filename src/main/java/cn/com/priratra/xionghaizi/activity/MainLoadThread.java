/*
 * Thread that runs the main activity's chat login off the UI thread.
 */
package cn.com.priratra.xionghaizi.activity;

final class MainLoadThread extends Thread {
	final MainActivity activity;
	MainLoadThread(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.loginChat();
	}
}

/*
 * Acts on an error code from the main activity's connection listener. For -1023 or -1014 it sets
 * the account-conflict flag and shows the conflict dialog; any other code does nothing.
 */
package cn.com.priratra.xionghaizi.activity;

final class ReconnectRunnable implements Runnable {
	final MainActivity.ConnectionListener connection;
	final int errorCode;

	ReconnectRunnable(MainActivity.ConnectionListener connection, int errorCode) {
		this.connection = connection;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		if (errorCode == -1023) {
			connection.activity.accountConflict = true;
			connection.activity.showAccountConflictDialog();
		} else if (errorCode == -1014) {
			connection.activity.accountConflict = true;
			connection.activity.showAccountConflictDialog();
		}
	}
}

/*
 * Runnable that shows a short toast made of the login-failed string followed by the error text
 * passed in. It uses the application context, not the activity.
 */
package cn.com.priratra.xionghaizi.activity;

import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;

final class ChatLoginErrorRunnable implements Runnable {
	final ChatLoginCallback2 loginCallback;
	final String errorMessage;
	
	ChatLoginErrorRunnable(ChatLoginCallback2 loginCallback, String errorMessage){
		this.loginCallback = loginCallback;
		this.errorMessage = errorMessage;
	}

	@Override
	public final void run() {
		Toast.makeText(loginCallback.activity.getApplicationContext(),
				loginCallback.activity.getString(R.string.Login_failed) + this.errorMessage, Toast.LENGTH_SHORT).show();
	}
	
}

/*
 * Touch listener that hides the keyboard bar's auto view on any touch. It returns false so the
 * touched view still handles the event.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener{
	final ChatActivity activity;
	
	ChatTouchListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1) {
		activity.keyBoardBar.hideAutoView();
		return false;
	}
	
}

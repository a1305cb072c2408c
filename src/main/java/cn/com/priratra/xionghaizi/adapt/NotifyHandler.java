/*
 * Handles the reply to a notice-accept request on the adapter's thread. After normal dispatch it
 * closes any open progress dialog. On the accept code it updates the pending post's inform
 * counters, stores them back as JSON in informStr, and collapses the notice view, with
 * NotifyAcceptAnimListener following on. For any other message it shows the message text and
 * refreshes the notice state.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.os.Handler;
import android.os.Message;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.util.ExpandAnimator;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.google.gson.Gson;

final class NotifyHandler extends Handler {

	final PostListAdapter adapter;
	
	NotifyHandler(PostListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void dispatchMessage(Message msg){
	    // super runs any callback or handleMessage first; the dialog cleanup and the branching
	    // below then run for every message.
	    super.dispatchMessage(msg);
	    if(adapter.progressDialog != null){
	        adapter.progressDialog.dismiss();
	        adapter.clearNotifyProgress();
	    }
	    // Only this what code takes the accept path; every other message ends up as a toast.
	    if(msg.what == -6){
	        // pendingNotifyView must carry its Post under R.id.tag_item. Example: with accept at 3
	        // and not-notified at 5, the counts become 4 and 4, and isAccept becomes 1.
	        Post post = (Post) adapter.pendingNotifyView.getTag(R.id.tag_item);
	        post.getInform().setIsAccept(1);
	        post.getInform().setAcceptNotify(post.getInform().getAcceptNotify() + 1);
	        post.getInform().setNotNotify(post.getInform().getNotNotify() - 1);
	        post.setInformStr(new Gson().toJson(post.getInform()));
	        // Animates the view height from 40 to 0; the listener does the saving and refreshing
	        // once the view has collapsed.
	        ExpandAnimator.animateViewHeight(adapter.context, adapter.pendingNotifyView, 40, 0).addListener(
	                new NotifyAcceptAnimListener(this, post));
	    }else{
	        // msg.obj must be non-null here, since its toString is what the toast shows.
	        ToastHelper.showToast(msg.obj.toString());
	        adapter.refreshNotifyState();
	    }
	}
}

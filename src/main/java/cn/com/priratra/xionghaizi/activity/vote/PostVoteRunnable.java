/*
 * Deferred work posted by DiscardDraftClickListener. It builds the post through buildPost, and
 * when the activity's type is 2 it hands that post back to the caller before finishing with
 * transition 5.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.app.Activity;
import android.content.Intent;

import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class PostVoteRunnable implements Runnable {
    final DiscardDraftClickListener discardClick;

    PostVoteRunnable(DiscardDraftClickListener outer){
        this.discardClick = outer;
    }

    @Override
    public final void run() {
        Post post = discardClick.activity.buildPost();
        if(discardClick.activity.type == 2){
            Intent intent = new Intent();
            intent.putExtra("post", post);
            // The result is set before finish so that it is delivered. For any type other than 2,
            // no result is set here.
            discardClick.activity.setResult(Activity.RESULT_OK, intent);
        }
        discardClick.activity.finish();
        LoginNavigator.overrideTransition(discardClick.activity, 5);
    }
}

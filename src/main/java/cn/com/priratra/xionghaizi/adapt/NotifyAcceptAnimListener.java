/*
 * Reacts to the end of the collapse animation that NotifyHandler starts after a notice is
 * accepted. On end it starts a background save of the post, hides the pending notice view, asks
 * the adapter to refresh its notice state, and shows a short toast saying the notice was accepted.
 * The other animator callbacks do nothing.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.entity.post.Post;

final class NotifyAcceptAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final NotifyHandler handler;
    /**
     * The post whose inform data was already updated in memory; InformSaveThread reads it through
     * this listener.
     */
    final Post post;
    
    NotifyAcceptAnimListener(NotifyHandler handler, Post post) {
        this.handler = handler;
        this.post = post;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // The save runs on its own thread, so the view is hidden and the toast shown without
        // waiting for the database write.
        new InformSaveThread(this).start();
        handler.adapter.pendingNotifyView.setVisibility(View.GONE);
        handler.adapter.refreshNotifyState();
        Toast.makeText(handler.adapter.context, "通知接受成功!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }

}

/*
 * Deferred work that calls buildPost and ignores the returned post, sets no result, then applies
 * transition 5 and finishes the activity.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class SaveDraftRunnable implements Runnable {
    final SaveDraftClickListener saveDraftClick;

    SaveDraftRunnable(SaveDraftClickListener saveDraftClick){
        this.saveDraftClick = saveDraftClick;
    }

    @Override
    public final void run() {
        saveDraftClick.activity.buildPost();
        LoginNavigator.overrideTransition(saveDraftClick.activity, 5);
        saveDraftClick.activity.finish();
    }
}

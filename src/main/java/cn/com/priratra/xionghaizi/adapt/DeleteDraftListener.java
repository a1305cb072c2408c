/*
 * Positive-button handler of the delete-draft dialog. It reads the row position from the tapped
 * view's tag, removes that post from the adapter's items, deletes it through DbManager, and
 * refreshes the list.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.DialogInterface;
import android.view.View;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

/**
 * 删除草稿监听器
 */
final class DeleteDraftListener implements DialogInterface.OnClickListener {
    final View view;
    final PostAdapter adapter;

    DeleteDraftListener(PostAdapter talkAdapter, View view) {
        this.adapter = talkAdapter;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int position = (Integer) view.getTag();
        DbManager db = DbManager.getInstance();
        db.deletePost((Post) adapter.items.remove(position));
        adapter.notifyDataSetChanged();
    }
    
}

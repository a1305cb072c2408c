/*
 * Dialog button handler that deletes the post at the row position stored as an Integer tag on the
 * given view. It removes the post from the adapter's list and from the database, then refreshes
 * the list.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.DialogInterface;
import android.view.View;

import cn.com.priratra.xionghaizi.db.DbManager;

final class DeleteClickListener implements DialogInterface.OnClickListener {

    final PostListAdapter adapter;
    final View view;

    DeleteClickListener (PostListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The tag must be an Integer that is a valid index into mData, or the cast or the remove
        // throws.
        int position = (Integer) view.getTag();
        DbManager.getInstance();
        // remove returns the removed post, so the same object is dropped from the list and passed
        // to the database delete. Later rows shift down by one, which is why the adapter is
        // refreshed straight after.
        DbManager.deletePost(adapter.mData.remove(position));
        adapter.notifyDataSetChanged();
    }
}

/*
 * Opens the contact detail screen for a tapped list item, passing the entry's auth id and baby
 * name as extras.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListInterface;

final class ContactItemClickListener implements YfListInterface.OnItemClickListener {
    final ContactsListActivity activity;

    ContactItemClickListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, Object item) {
        // The item must be a HomeBook, or this cast throws ClassCastException.
        HomeBook homeBook = (HomeBook) item;
        Intent intent = new Intent(this.activity, ContactsDetailActivity.class);
        intent.putExtra("auth_id", homeBook.getAuth_id());
        intent.putExtra("baby_name", homeBook.getBaby_name());
        // Entries with isnew above zero start with request code 1, so a result can come back to
        // the list activity; all others start with no result.
        if (homeBook.getIsnew() > 0) {
            this.activity.startActivityForResult(intent, 1);
        } else {
            this.activity.startActivity(intent);
        }
    }
}

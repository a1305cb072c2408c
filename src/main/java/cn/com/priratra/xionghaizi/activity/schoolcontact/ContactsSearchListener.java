/*
 * Filters the contacts list live as the search text changes, reloading homeBooks and the adapter
 * on each change.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v7.widget.SearchView;

final class ContactsSearchListener implements SearchView.OnQueryTextListener {
    final ContactsListActivity activity;

    ContactsSearchListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        this.activity.homeBooks = this.activity.queryHomeBooks(newText);
        this.activity.adapter.setData(this.activity.homeBooks);
        // True marks the change as handled here. An empty text is passed to queryHomeBooks as it
        // is.
        return true;
    }

    /** The list already follows each change of the text; submitting adds nothing. */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}

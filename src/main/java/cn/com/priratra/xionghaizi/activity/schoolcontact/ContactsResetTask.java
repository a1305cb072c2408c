/*
 * Reloads the contacts with a null query and hands the result to the adapter, so homeBooks and the
 * adapter hold the same list.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

final class ContactsResetTask implements Runnable {
    final ContactsListActivity activity;

    ContactsResetTask(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.homeBooks = this.activity.queryHomeBooks(null);
        this.activity.adapter.setData(this.activity.homeBooks);
    }
}

/*
 * Responds to a pull-to-refresh on the contacts detail screen: when the network is up it requests
 * more notes, and when it is down it shows a toast and stops the spinner.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.priratra.xionghaizi.entity.BookNote;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class ContactsDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ContactsDetailActivity activity;

	ContactsDetailRefreshListener(ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// The request is keyed by the contact id of the last note in the list, so bookNotes
			// must hold at least one entry; the returned handle is kept on the activity.
			activity.requestHandle = activity.httpRequestManager.getBabyNote(
					activity.authId, ((BookNote) activity.bookNotes.get(
							activity.bookNotes.size() - 1)).getContactes_id(),
					false);
		} else {
			ToastHelper.showToast("请检查网络!");
			activity.swipeRefreshLayout.setRefreshing(false);
		}
	}
}

/*
 * Pull-to-refresh handler for the contact list. It asks httpManager to reload contacts only when a
 * network is available.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.view.ToastHelper;

//实现下拉刷新
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final PhoneAddrFragment owner;

	RefreshListener(PhoneAddrFragment phoneAddrFragment) {
		this.owner = phoneAddrFragment;
	}

	public final void onRefresh() {
		if (NetworkUtil.isNetworkAvailable(this.owner.getActivity())) {
			// The spinner stays visible here; it is left for the contacts response to stop.
			this.owner.httpManager.getContacts(true);
			return;
		}
		// Without a network, the spinner must be stopped here, or it would keep spinning with no
		// request pending.
		this.owner.swipeLayout.setRefreshing(false);
		ToastHelper.showToast("请检查网络");
	}
}

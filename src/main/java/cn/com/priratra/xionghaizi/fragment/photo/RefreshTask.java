/*
 * Turns on the detail screen's refresh spinner, then calls the fragment's requestData with true.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

final class RefreshTask implements Runnable {
	private final PostDetailFragment fragment;

	RefreshTask(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.requestData(true);
	}

}

/*
 * Shows the owner's refresh spinner and then asks ChooseClassFragment for data with
 * requestData(true).
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

final class SwipeRefreshStarter implements Runnable {

    final ChooseClassFragment owner;

    SwipeRefreshStarter(ChooseClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(true);
        owner.requestData(true);
    }
}

/*
 * Writes a page of list items to the local database off the UI thread. When saveToCache is true,
 * it first deletes, with no condition, the rows for the class of the adapter's extra object. It
 * then saves dataList if that list has items. A DbException is printed and dropped.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import cn.com.priratra.xionghaizi.db.DbManager;

import java.util.List;

final class ListSaveThread extends Thread {
    final BaseListFragment fragment;
    final boolean saveToCache;
    final List dataList;

    ListSaveThread(BaseListFragment baseListFragment, boolean saveToCache, List dataList) {
        this.fragment = baseListFragment;
        this.saveToCache = saveToCache;
        this.dataList = dataList;
    }

    public final void run() {
        try {
            if (saveToCache) {
                DbManager.getInstance();
                DbManager.getDbUtils().delete(this.fragment.adapter.extra.getClass(), null);
            }
            if (this.dataList.size() > 0) {
                DbManager.getInstance();
                DbManager.getDbUtils().saveAll(this.dataList);
            }
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Writes a page of entities to the local database off the UI thread. When saveToCache is true, it
 * first deletes, with no condition, the rows for the first item's class, so dataList must not be
 * empty then. BaseRecyclerFragment.saveToDatabase only starts it with a non-empty list. A
 * DbException is printed and dropped.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BaseEntity;

import java.util.List;

final class RecyclerSaveThread extends Thread {
    final BaseRecyclerFragment fragment;
    final boolean saveToCache;
    final List dataList;

    RecyclerSaveThread(BaseRecyclerFragment baseRecyclerFragment, boolean saveToCache, List dataList) {
        this.fragment = baseRecyclerFragment;
        this.saveToCache = saveToCache;
        this.dataList = dataList;
    }

    public final void run() {
        try {
            if (saveToCache) {
                DbManager.getInstance();
                DbManager.getDbUtils().delete(((BaseEntity) dataList.get(0)).getClass(), null);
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

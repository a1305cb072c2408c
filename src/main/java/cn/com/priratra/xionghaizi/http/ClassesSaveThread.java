/*
 * Replaces a school's stored classes away from the calling thread. It deletes every Classes row
 * whose school_id equals the callback's tag, then saves the response's data under that tag through
 * DbManager.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.entity.ClassesResponse;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 线程 - 保存班级信息到数据库
 *
 */
final class ClassesSaveThread extends Thread {

    final ClassesCallback owner;
    final ClassesResponse response;

    ClassesSaveThread(ClassesCallback owner, ClassesResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        // The delete must come before the save, or it would also remove the rows just written for
        // the same school_id.
        try {
            // 删除同一个学校以前保存的classes信息.
            DbManager.getInstance()
                    .getDbUtils()
                    .delete(Classes.class,
                            WhereBuilder.b("school_id",
                                    "=", this.owner.tag));
        } catch (DbException e) {
            // A failed delete is only printed, and the save below still runs.
            e.printStackTrace();
        }

        DbManager.getInstance().saveClasses(this.response.getData(),
                this.owner.tag);
    }

}

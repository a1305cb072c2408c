/*
 * A thread that stores a label response's data through DbManager.saveLabels. It uses the type
 * field of the LabelCallback that started it, which that class sets to 2.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.LabelResponse;

final class LabelSaveTask extends Thread {
    
    private LabelCallback parent;
    
    private LabelResponse response;
    
    LabelSaveTask(LabelCallback handler, LabelResponse response) {
        super();
        this.parent = handler;
        this.response = response;
    }

    @Override
    public void run() {
        DbManager.getInstance().saveLabels(response.getData(), parent.type);
    }
}

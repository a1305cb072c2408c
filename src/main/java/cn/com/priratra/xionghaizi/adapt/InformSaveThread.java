/*
 * Persists a post's accepted-notice state off the UI thread. It updates only the informStr column
 * of rows whose topic_id matches the post held by the animation listener.
 */
package cn.com.priratra.xionghaizi.adapt;

import cn.com.priratra.xionghaizi.db.DbManager;

final class InformSaveThread extends Thread {

    final NotifyAcceptAnimListener listener;
    
    InformSaveThread(NotifyAcceptAnimListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run(){
        try{
        	DbManager.getInstance();
            // Only informStr is written, so NotifyHandler must already have re-serialized the
            // inform data into that string before this thread starts.
            DbManager.getDbUtils().update(listener.post, 
                    com.lidroid.xutils.db.sqlite.WhereBuilder.b("topic_id", "=", listener.post.getTopic_id()), "informStr");
        }catch (com.lidroid.xutils.exception.DbException e){
            // A DbException is printed and swallowed; the thread ends with no retry, and the
            // caller is not told.
            e.printStackTrace();
        }
    }
}

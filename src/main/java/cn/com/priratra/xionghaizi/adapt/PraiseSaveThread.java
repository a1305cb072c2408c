/*
 * Writes a post's praise count and praised flag to the database on a background thread. Only the
 * praiseCount and isPraise columns of rows matching the post's topic_id are updated, and a
 * DbException is printed and otherwise ignored.
 */
package cn.com.priratra.xionghaizi.adapt;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

final class PraiseSaveThread extends Thread {

    final PostListAdapter adapter;
    final Post post;
    
    PraiseSaveThread (PostListAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }
    
    @Override
    public final void run(){
        try{
        	DbManager.getInstance();
            // Other columns of the row stay as stored, so in-memory changes to other fields of
            // post are not saved here.
            DbManager.getDbUtils().update(post, 
                    com.lidroid.xutils.db.sqlite.WhereBuilder.b("topic_id", "=", post.getTopic_id()), "praiseCount", "isPraise");
        }catch (com.lidroid.xutils.exception.DbException e){
            e.printStackTrace();
        }
    }
}

/*
 * Handles the reply to a school update. On code 0, it reports success with the server message. It
 * then replaces the stored school data in one database transaction: it deletes all School and
 * Classes rows and the Post rows of type 1, saves the returned school for the current account, and
 * sets it on the in-memory account. Non-zero codes and transport failures go to
 * ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.entity.UpdateSchoolResponse;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class UpdateSchoolCallback extends RequestCallBack<String> {

    final ApiClient handler;

    UpdateSchoolCallback(ApiClient context) {
        this.handler = context;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        ApiClient.sendError(null, handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        UpdateSchoolResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                UpdateSchoolResponse.class);
        if (response.getCode() == 0) {
                // Success is reported before the database work, so a later DbException does not
                // change what the handler was told.
                ApiClient.sendSuccess(response.getMsg(), handler.handler);
                  School school = response.getData();
                  // replace the cached school, classes and type 1 posts within one transaction
                  try {
                      // The getInstance() results are discarded; each step reaches the database
                      // through the static getDbUtils().
                      DbManager.getInstance();
                      DbManager.getDbUtils().beginTransaction();
                      DbManager.getInstance();
                      // A null WhereBuilder gives no condition, so every stored school row is
                      // removed.
                      DbManager.getDbUtils().delete(School.class, (WhereBuilder) null);
                      DbManager.getInstance();
                      DbManager.getDbUtils().delete(Classes.class, (WhereBuilder) null);
                      DbManager.getInstance();
                      // Only posts whose type column equals 1 are removed; other post types stay
                      // stored.
                      DbManager.getDbUtils().delete(Post.class, WhereBuilder.b("type", "=", 1));
                      DbManager.getInstance();
                      // Saves the new school tied to the current account id, with the last
                      // argument passed as null.
                      DbManager.saveChildEntity(school,MyApplication.getInstance().getAccountId(),null);
                      // Updated inside the try, so the in-memory account changes only if the
                      // deletes and the save did not throw.
                      MyApplication.getInstance().getAccount().setUserSchool(school);
                      DbManager.getInstance();
                      // Marked last, so a DbException in any earlier step leaves the transaction
                      // unmarked and endTransaction rolls it back.
                      DbManager.getDbUtils().setTransactionSuccessful();
                  } catch (DbException e) {
                      // Database errors are only printed; the handler has already received success
                      // and gets no further message.
                      e.printStackTrace();
                  }finally{
                      DbManager.getInstance();
                      // Being in finally, endTransaction() runs whether or not any step above throws.
                      DbManager.getDbUtils().endTransaction();
                  }

        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}

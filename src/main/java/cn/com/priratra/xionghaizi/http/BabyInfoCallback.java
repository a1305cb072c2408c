/*
 * Interprets the reply to one of several user requests, choosing the response type by the request
 * path it was built with. Most paths only forward data or the server's msg to the owner's handler,
 * either through ApiClient helpers or as Message objects. The /user/babyauth path also writes the
 * baby's name and auth data into the in-memory account and the local database before it reports
 * success. Transport failures and nonzero server codes end in ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.BabyAuthResponse;
import cn.com.priratra.xionghaizi.entity.BaseChildEntity;
import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.entity.SingleCommentResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class BabyInfoCallback extends RequestCallBack<String> {

    final ApiClient owner;
    /**
     * Request body as sent. Only the /user/babyauth branch reads it, and it expects a JSONObject
     * holding a baby_name key.
     */
    final Object params;
    /**
     * Request path that selects the branch of onSuccess by exact string match. A path that matches
     * none of the named ones is parsed as a comment reply.
     */
    final String url;

    BabyInfoCallback(ApiClient apiClient, String s, Object object) {
        owner = apiClient;
        url = s;
        params = object;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /**
     * Any transport failure is reported with a null message.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, owner.handler);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // Both upload paths share the generic BaseResponse shape. On code 0 their data is passed
        // straight through.
        if ("/user/updateIcon".equals(url) || "/discover/upMyphoto".equals(url)) {
            BaseResponse baseResponse = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), BaseResponse.class);
            if (baseResponse.getCode() == 0) {
                ApiClient.sendSuccess(baseResponse.getData(), owner.handler);
            } else {
                ApiClient.sendError(baseResponse.getMsg(), owner.handler);
            }
        } else if ("/user/babyauth".equals(url)) {

            BabyAuthResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), BabyAuthResponse.class);
            // Code 14 is accepted along with 0. Both codes store the returned auth data and report
            // success, but only code 0 also updates the stored baby name.
            if (response.getCode() == 0 || response.getCode() == 14) {
                if (response.getCode() == 0) {
                    try {
                        // If baby_name is missing, JSONException is thrown, printed and skipped.
                        // The name then stays unchanged, but the auth data below is still saved
                        // and success is still sent.
                        JSONObject jsonObject = (JSONObject) params;
                        String babyName = jsonObject.getString("baby_name");
                        MyApplication.getInstance().getAccount().setBaby_name(babyName);

                        // Writes the same name to the Account table row for the current account
                        // id, keeping the database in step with the in-memory account set just
                        // above.
                        DbManager manager = DbManager.getInstance();
                        // quotes are doubled so the name stays a single SQL literal
                        manager.getDbUtils().execNonQuery("update " + TableUtils.getTableName(Account.class) + " set baby_name = '" + babyName.replace("'", "''") + "' where account_id = " + MyApplication.getInstance().getAccountId());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
                // Runs for both accepted codes, after any name update.
                MyApplication.getInstance().getAccount().setBabyauth(response.getData());
                DbManager manager = DbManager.getInstance();
                manager.saveChildEntity((BaseChildEntity) response.getData(), MyApplication.getInstance().getAccountId(), null);
                ApiClient.sendSuccess(response.getData(), owner.handler);

            } else {
                ApiClient.sendError(response.getMsg(), owner.handler);
            }

        } else if ("/user/updateBabyIcon".equals(url)) {
            try {
                // This path is parsed with org.json rather than Gson, reading code, msg and
                // data.icon directly.
                JSONObject json = new JSONObject(ResponseDecoder.decode(responseInfo.result));
                if (json.getInt("code") == 0) {
                    Message message = owner.handler.obtainMessage();
                    message.what = -6;
                    message.obj = json.getJSONObject("data").get("icon");
                    // The message carries what -6 with arg1 100. Its obj holds only the icon value
                    // from data.
                    message.arg1 = 100;
                    message.sendToTarget();
                } else {
                    ApiClient.sendError(json.getString("msg"), owner.handler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Fallback for any other path: the reply is read as a single comment, and on code 0
            // its data is sent with what 1111.
            SingleCommentResponse commentsResponse = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), SingleCommentResponse.class);
            if (commentsResponse.getCode() == 0) {
                Message message = owner.handler.obtainMessage();
                message.what = 1111;
                message.obj = commentsResponse.getData();
                message.sendToTarget();
            } else {
                ApiClient.sendError(commentsResponse.getMsg(), owner.handler);
            }
        }

    }
}

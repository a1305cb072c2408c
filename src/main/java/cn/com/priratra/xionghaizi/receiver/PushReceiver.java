/*
 * Reacts to push-library broadcasts according to their action. When a notification of type "3"
 * arrives and a user is signed in, it records a new home-book note and then announces the change
 * with an app broadcast. The note is recorded either by flagging cached HomeBook rows or by
 * setting a preference flag. When the user taps a notification, its extras' type picks the screen
 * to open: a post detail, a web page, or the home-book list or detail.
 */
package cn.com.priratra.xionghaizi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.activity.WebShowActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsDetailActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsListActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理极光推送广播：type 1 打开网页，type 2 打开帖子详情，type 3 家园联系册消息
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 自定义消息不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            try {
                // The extras string is parsed as JSON. A missing "type" key throws JSONException,
                // which the catch below turns into doing nothing, and types other than "3" are
                // ignored here.
                JSONObject jObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                if ("3".equals(jObject.getString("type"))) {
                    if (MyApplication.getInstance().getAccountId() > 0) {
                        // Read before the teacher check, so a type-3 message without "auth_id"
                        // ends in the JSONException catch. Then neither flag nor broadcast
                        // happens, even for non-teacher accounts.
                        long auth_id = jObject.getLong("auth_id");
                        if (MyApplication.getInstance().isTeacher(false)) {
                            Cursor cursor = null;
                            try {
                                DbManager.getInstance();
                                // Before any home book is cached the table is missing; the note is still recorded below.
                                DbManager.getDbUtils().createTableIfNotExist(HomeBook.class);
                                // Without GROUP BY, count(*) always yields exactly one row. So the
                                // getCount check passes whenever the query runs, and getInt(0) is
                                // the number of cached home books for this auth_id.
                                cursor = DbManager.getDbUtils().execQuery("select count(*) from " + TableUtils.getTableName(HomeBook.class) + " where auth_id = " + auth_id);
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    // With a count of, say, 2, the matching rows get isnew = 1.
                                    // With 0 there is nothing to mark, so the teacher-side
                                    // preference flag records the news instead.
                                    if (cursor.getInt(0) > 0) {
                                        DbManager.getInstance();
                                        DbManager.getDbUtils().execNonQuery("update " + TableUtils.getTableName(HomeBook.class) + " set isnew =1 where auth_id = " + auth_id);
                                    } else {
                                        AppPrefs.saveHomebookTeachNew(true);
                                    }
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // Non-teacher accounts skip the database and only set the other
                            // preference flag.
                            AppPrefs.saveHomebookNew(true);
                        }
                        // Sent for both roles after the rows or flag are updated, so any receiver
                        // registered for this action learns of the new note.
                        context.sendBroadcast(new Intent("cn.com.priratra.xionghaizi.homebook"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            try {
                JSONObject jObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // Each branch sets FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an
                // activity, and Android needs a new task to start an activity from such a context.
                if ("2".equals(jObject.getString("type"))) {
                    Bundle in = new Bundle();
                    in.putBoolean("isFromComment", false);
                    // The post screen gets the topic id as a string plus fixed extras: type 10,
                    // with both booleans false.
                    in.putInt("type", 10);
                    in.putString("topic_id", jObject.getString("topic_id"));
                    in.putBoolean("isVisit", false);
                    Intent intent1 = new Intent(context, PostDetailActivity.class);
                    intent1.putExtras(in);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else if ("1".equals(jObject.getString("type"))) {
                    Bundle in = new Bundle();
                    in.putString("title", context.getString(R.string.app_name));
                    // The "url" value is passed as the content to show, with the app name as the
                    // page title and isWeb set to true.
                    in.putString("content", jObject.getString("url"));
                    in.putBoolean("isWeb", true);
                    Intent intent1 = new Intent(context, WebShowActivity.class);
                    intent1.putExtras(in);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else if ("3".equals(jObject.getString("type"))) {
                    if (MyApplication.getInstance().getAccountId() > 0) {
                        // As in the received case, a missing auth_id aborts the whole branch
                        // through the JSONException catch, even though teachers never use the
                        // value.
                        long auth_id = jObject.getLong("auth_id");

                        // Teachers open the list of all contact books. Other accounts open the
                        // detail for this auth_id, labelled with the signed-in account's baby
                        // name.
                        if (MyApplication.getInstance().isTeacher(false)) {
                            Intent intent1 = new Intent(context, ContactsListActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(context, ContactsDetailActivity.class);
                            intent1.putExtra("auth_id", auth_id);
                            intent1.putExtra("baby_name", MyApplication.getInstance().getAccount().getBaby_name());
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // 富媒体推送回调不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

}

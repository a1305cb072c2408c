/*
 * Picks the first screen after the splash. It loads the saved account from the database, attaches
 * its school and, for patriarch users, the baby auth, then stores the account in the application.
 * If chat is logged in it preloads chat data, then requests user data and waits out the rest of a
 * two-second minimum. It then opens the main activity and finishes the welcome screen. With no
 * saved account it clears the account and opens main without the item extra; a database error does
 * the same but skips the wait.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.BabyAuth;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

final class WelcomeLoadThread implements Runnable {
	final WelcomeActivity activity;
	
	WelcomeLoadThread(WelcomeActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		// File paths are created first, before any database access.
		activity.createFilePath();
		try {
			DbManager.getInstance();
			Account currentAccount = DbManager.getDbUtils().findFirst(Account.class);
			// Only a saved account with an id above zero counts as logged in; a missing row or an
			// id of zero or less takes the no-account path.
			if (currentAccount != null && currentAccount.getAccount_id() > 0) {
				DbManager.getInstance();
				School mSchool = DbManager.findChildEntity(School.class, currentAccount.getAccount_id());
				// A school with an empty school_id is treated as no school, and the account's
				// school is cleared.
				if(mSchool != null && !StringUtils.isEmpty(mSchool.getSchool_id())){
					currentAccount.setUserSchool(mSchool);
				}else{
					currentAccount.setUserSchool(null);
				}
				
				// Baby auth is loaded only when the user type is exactly "patriarch".
				if ("patriarch".equals(currentAccount.getUser_type())) {
					DbManager.getInstance();
					currentAccount.setBabyauth(DbManager.findChildEntity(BabyAuth.class, currentAccount.getAccount_id()));
				}
				MyApplication.getInstance().setAccount(currentAccount);
				// Groups and conversations are preloaded only when the chat helper reports a
				// logged-in chat user.
				if (ChatHelper.getInstance().isLoggedIn()) {
		    		EMGroupManager.getInstance().loadAllGroups();
		    		EMChatManager.getInstance().loadAllConversations();
		    		long l = System.currentTimeMillis();
		    	}
				ApiClient.newInstance(null).getUser(MyApplication.getInstance().getAccountId());
				
				long time = System.currentTimeMillis() - start;
				// Keeps the splash up for at least 2000 ms in total; for example, 600 ms of work
				// sleeps a further 1400 ms, and 2500 ms sleeps not at all.
				if (2000 - time > 0) {
					try {
						Thread.sleep(2000 - time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Intent intent=new Intent(activity,MainActivity.class);
				// Item 0 is passed when the account has a school with a non-empty id; otherwise
				// item 1 is passed.
				if(mSchool != null && !StringUtils.isEmpty(mSchool.getSchool_id())){
					intent.putExtra("item", 0); 
				}else{
					intent.putExtra("item", 1); 
				}
				activity.startActivity(intent);
				LoginNavigator.overrideTransition(activity, 1);
				activity.finish();
			} else {
				MyApplication.getInstance().setAccount(null);
				long time = System.currentTimeMillis() - start;
				if (2000 - time > 0) {
					try {
						Thread.sleep(2000 - time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				activity.startActivity(new Intent(activity,MainActivity.class));
				LoginNavigator.overrideTransition(activity, 1);
				activity.finish();
			}
		} catch (com.lidroid.xutils.exception.DbException e) {
			// On a database error the app starts with no account.
			e.printStackTrace();
			MyApplication.getInstance().setAccount(null);
			activity.startActivity(new Intent(activity,MainActivity.class));
			LoginNavigator.overrideTransition(activity, 1);
			activity.finish();
		}
	}
	
}

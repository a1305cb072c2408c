package cn.com.priratra.xionghaizi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.fragment.HomeFragment;
import cn.com.priratra.xionghaizi.fragment.HomeFragment2;
import cn.com.priratra.xionghaizi.fragment.RedPointUpdater;
import cn.com.priratra.xionghaizi.fragment.chat.ConversationListFragment;
import cn.com.priratra.xionghaizi.service.InitService;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseFragmentActivity implements EMEventListener
{
	static Boolean exitPrompted = false;

	private HomeFragment mainFragment;
	public ConversationListFragment chatFragment;

	public boolean accountConflict = false;
	android.support.v7.app.AlertDialog conflictDialog;
	private MainActivity.ConnectionListener connectionListener = null;
	private Handler handler = new Handler();

	private SchollChageBroadcastReceiver schoolChangeReceiver;

	public static int getUnreadChatCount()
	{
		int chatCount = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values())
		{
			if (conversation.getType() == EMConversation.EMConversationType.Chat)
			{
				chatCount += conversation.getUnreadMsgCount();
			}
		}
		return chatCount;
	}
	
	public static int getUnreadHomeBookCount(){
		int homebookcount = 0;
		if (!StringUtils.isEmpty(MyApplication.getInstance().getClassId())) {
			if (MyApplication.getInstance().isTeacher(false)) {
				homebookcount = 0;
				Cursor cursor = null;
				try {
					String querysql = "select count(*) from "
							+ TableUtils.getTableName(HomeBook.class)
							+ "  where isnew > 0 and school_id ='"
							+ MyApplication.getInstance().getSchoolId()
							+ "' and class_id = '"
							+ MyApplication.getInstance().getClassId()
							+ "'";
					cursor = DbManager.getInstance().getDbUtils().execQuery(querysql);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						homebookcount = cursor.getInt(0);
					}
					if (AppPrefs.isHomebookTeachNew())
					{
						homebookcount = homebookcount + 1;
					}
				} catch (DbException e) {
					// a failed query counts as nothing new
					homebookcount = 0;
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				boolean isnew = MyApplication.getInstance()
						.getSharedPreferences("com.example.demo_file",
								MODE_PRIVATE)
						.getBoolean("qzy_homebook_isNew", true);
				if (isnew) {
					homebookcount = 1;
				} else {
					homebookcount = 0;
				}
			}
		} else {
			homebookcount = 0;
		}

		return homebookcount;
	}

	private void registerChatListener(){
		ChatHelper.getInstance().syncBlackList(new BlackListCallback(this));
	}

	final void registerConnectionListener()
	{
		connectionListener = new ConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	final void showAccountConflictDialog()
	{
		if (conflictDialog == null)
		{
			LoginNavigator.visitorMode=false;
			ChatHelper.getInstance().logout((EMCallBack) null);
			accountConflict = true;
			new ContactInitThread(this).start();

			if (!isFinishing())
			{
				android.support.v7.app.AlertDialog.Builder _builder = new android.support.v7.app.AlertDialog.Builder(this);
				_builder.setTitle("提示");
				_builder.setCancelable(false);
				_builder.setMessage("您的账号已在另一台手机登录");
				_builder.setOnDismissListener(new MainDismissListener(this));
				_builder.setPositiveButton("去登录", new HomeNavigationClickListener(this));
				conflictDialog = _builder.show();
			}
		}
	}

	/**
	 * The conflict dialog is gone: this screen closes (after "去登录" HomeActivity is already
	 * open).
	 */
	final void exitApp()
	{
		conflictDialog = null;
		finish();
	}

	final void loginChat(){
		if (ChatHelper.getInstance().isLoggedIn())
		{
			accountConflict = false;
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			ChatHelper.getInstance().syncGroupsAndContacts(new MainChatCallback(this));

			registerChatListener();
			registerConnectionListener();
		}
		else if (MyApplication.getInstance().getAccount() != null)
		{
			EMChatManager.getInstance().login(
					"" + MyApplication.getInstance().getAccountId(), 
					"YOUR_CHAT_PASSWORD", new ChatLoginCallback(this));
		}
	}

	private void refreshMainFragment()
	{
		if (mainFragment != null)
		{
			mainFragment.refreshRedPoint();
		}
	}

	public final void updateBadges(final boolean showmsg,final boolean showhomebook)
	{
		if (this.mainFragment != null)
		{
			HomeFragment mainFragment = this.mainFragment;
			mainFragment.getActivity().runOnUiThread(new RedPointUpdater(mainFragment, showmsg, showhomebook));
		}
	}

	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		setContentView(R.layout.container);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment = HomeFragment.newInstance()).commit();
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(this);
		// started by the chat helper after a forced sign-out: onResume shows the conflict dialog
		accountConflict = getIntent().getBooleanExtra("ACCOUNT_CONFLICT", false);
		if (!accountConflict && MyApplication.getInstance().getAccountId() != -1)
		{
			new MainActivityLoadThread(this).start();
		}
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false))
		{
			showAccountConflictDialog();
			return;
		}
		else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
		{
			showAccountConflictDialog();
			return;
		}
		else
		{
			accountConflict = getIntent().getBooleanExtra("ACCOUNT_CONFLICT", false);
			if (!accountConflict && MyApplication.getInstance().getAccountId() != -1)
			{
				new MainLoadThread(this).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (MyApplication.getInstance().getAccountId() > 0)
			loginChat();
	}

	@Override
	protected void onBack()
	{
		if (!exitPrompted)
		{
			exitPrompted = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			handler.postDelayed(new ResetLoadingFlagRunnable(this), 2000);
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		schoolChangeReceiver = new SchollChageBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.priratra.xionghaizi.school.change");
		filter.addAction("cn.com.priratra.xionghaizi.homebook");
		registerReceiver(schoolChangeReceiver, filter);
		Intent startIntent = new Intent(this,InitService.class);
		startIntent.setAction("cn.com.priratra.xionghaizi.service.initservice");
		startService(startIntent);
	}
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(schoolChangeReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onEvent(EMNotifierEvent event)
	{
		final EMMessage data = (EMMessage) event.getData();

		switch (event.getEvent())
		{
		case EventConversationListChanged:
		case EventNewMessage:
			if (data == null || data.getChatType() != EMMessage.ChatType.Chat)
			{
				break;
			}

			new MainMessageAddrThread(this, data).start();
			if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage)
			{
				ChatHelper.getInstance().chatSession.eventHandler.onNewMessage(data);
			}
			if (EasyUtils.isAppRunningForeground(MyApplication.getInstance()))
			{
				if (chatFragment != null)
				{
					chatFragment.refreshConversations();
					return;
				}
				else
					refreshMainFragment();
			}

			break;
		case EventOfflineMessage:

			if (data == null || data.getChatType() != EMMessage.ChatType.Chat)
			{
				break;
			}

			new IncomingMessageThread(this, data).start();
			if (EasyUtils.isAppRunningForeground(MyApplication.getInstance()))
			{
				if (chatFragment != null)
				{
					chatFragment.refreshConversations();
					return;
				}
				else
					refreshMainFragment();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("ACCOUNT_CONFLICT", false))
		{
			accountConflict = true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (accountConflict)
		{
			showAccountConflictDialog();
		}
		else
		{
			new Handler().post(new MainResumeRunnable(this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("isConflict", accountConflict);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop()
	{
		EMChatManager.getInstance().unregisterEventListener(this);
		ChatHelper.getInstance().chatSession.removeActivity(this);
		super.onStop();
	}

	public class SchollChageBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("cn.com.priratra.xionghaizi.school.change")){
				if (mainFragment != null) {
					HomeFragment homeFragment = mainFragment;
					// drop the page of the previous school so the adapter rebuilds it
					HomeFragment2 currentPage = homeFragment.pagerAdapter.firstPage;
					if (currentPage != null) {
						android.support.v4.app.FragmentTransaction transaction = homeFragment.getChildFragmentManager().beginTransaction();
						transaction.remove(currentPage);
						currentPage.onDestroy();
						transaction.commit();
					}
					homeFragment.pagerAdapter.notifyDataSetChanged();
				}
			}else if(intent.getAction().equals("cn.com.priratra.xionghaizi.homebook")){
				updateBadges(getUnreadChatCount() > 0, getUnreadHomeBookCount() > 0);
			}
		}
	}

	public final class ConnectionListener implements EMConnectionListener
	{
		final MainActivity activity = MainActivity.this;

		@Override
		public final void onConnected()
		{
			final boolean groupsSynced = ChatHelper.getInstance().groupsSynced;
			final boolean contactsSynced = ChatHelper.getInstance().contactsSynced;
			if (groupsSynced && contactsSynced)
			{
				new ChatLogoutThread(this).start();
			}
			else if (!ChatHelper.getInstance().blackListSynced)
			{
				registerChatListener();
			}
		}

		@Override
		public final void onDisconnected(final int error)
		{
			runOnUiThread(new ReconnectRunnable(this, error));
		}
	}
}

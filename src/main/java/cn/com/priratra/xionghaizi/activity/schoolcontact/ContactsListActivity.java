/*
 * Shows the home book list for the current school and class in a three-column grid, combining a
 * local database cache with a network fetch. bindData loads cached rows through queryHomeBooks,
 * wires the adapter, decorations and refresh listener, then decides whether to ask the server. The
 * HTTP callbacks feed results back into the shared homeBooks list, the adapter and the footer. A
 * broadcast receiver re-queries the database when a home book push arrives, and onDestroy
 * unregisters it and cancels any fetch still pending.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.SchoolContactAdapt;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.ui.customrecycleview.FootResult;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家园册入口
 *
 */
public class ContactsListActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

	@Bind(R.id.rv_school_contact)
	RecyclerView rvSchoolContact;

	@Bind(R.id.swipe_refresh)
	SwipeRefreshLayout swipeRefreshLayout;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Footer row appended to the adapter; after a load or a query it carries code 1 and the book
	 * count as its message.
	 */
	FootResult footer;

	List<HomeBook> homeBooks;
	SchoolContactAdapt adapter;

	// 请求家园册列表的Handel
	private com.lidroid.xutils.http.HttpHandler<String> requestHandler;
	private HomeBookReceiver homeBookReceiver;

	SearchView searchView;

	/**
	 * The footer starts with code 0 and is switched to code 1 only once books are loaded or
	 * queried.
	 */
	public ContactsListActivity() {
		footer = new FootResult(0);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.school_contact;
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void bindData() {
		ButterKnife.bind(this);
		initHttp(true);

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new ContactsRefreshListener(this));
		toolbar.setNavigationIcon(R.drawable.ic_back_nor);
		toolbar.setTitle("家园册");
		setSupportActionBar(toolbar);

		GridLayoutManager manager = new GridLayoutManager(this, 3);
		// Cached rows are shown first; a null or empty result is replaced by a new list, so the
		// adapter always receives a non-null list.
		homeBooks = queryHomeBooks(null);
		if (homeBooks == null || homeBooks.size() == 0) {
			homeBooks = new ArrayList<HomeBook>();
		}
		// 家园册主界面
		adapter = new SchoolContactAdapt(this, homeBooks, this);
		// The span lookup reads activity.adapter on every layout pass, so the adapter has to be
		// assigned before the grid lays out.
		manager.setSpanSizeLookup(new ContactsListSpanSizeLookup(this, manager));
		rvSchoolContact.setLayoutManager(manager);
		rvSchoolContact.addItemDecoration(new ContactsListItemDecoration(this));
		rvSchoolContact.setAdapter(adapter);

		adapter.setOnItemClickListener(new ContactItemClickListener(this));

		// When the teach-new flag is set, a fetch always runs with the spinner shown. Otherwise
		// the server is asked only if the cache was empty, and a non-empty cache just gets a
		// footer with its count; for example, 12 cached books give a footer message of "12".
		if (AppPrefs.isHomebookTeachNew()) {
			// 显示正在刷新的动画,刷新完成后关闭
			swipeRefreshLayout.setRefreshing(true);
			requestHandler = httpRequestManager.getHomebook();
		} else {
			if (homeBooks == null || homeBooks.size() == 0) { // 加载失败或者还没有获取到数据,重新获取数据
				requestHandler = httpRequestManager.getHomebook();
			} else { // 之前已经获取了家园册列表
				footer.setCode(1);
				footer.setMsg(homeBooks.size() + "");
				adapter.addFooter(footer);
			}
		}

		// 注册广播接收器
		homeBookReceiver = new HomeBookReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.com.priratra.xionghaizi.homebook");
		registerReceiver(homeBookReceiver, intentFilter);
		// 进入家园册清空通知
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	@Override
	protected final void onHttpSuccess(Message msg) {
		// Both callbacks clear requestHandler and stop the spinner, so onDestroy only cancels a
		// request that has not yet answered.
		requestHandler = null;
		swipeRefreshLayout.setRefreshing(false);

		// An empty list switches the adapter to mode 2; when books are already shown, the message
		// object is displayed as a toast instead.
		if (homeBooks == null || homeBooks.size() == 0) {
			adapter.changeMode(2);
		} else {
			Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onHttpFailure(Message msg) {
		requestHandler = null;
		swipeRefreshLayout.setRefreshing(false);
		// This path clears the teach-new flag, so the next bindData fetches only when the cache is
		// empty. It also replaces the list with the List carried in msg.obj.
		AppPrefs.saveHomebookTeachNew(false);
		homeBooks = (List<HomeBook>) msg.obj;
		
		adapter.setData(homeBooks, false);
		
		// A footer with the count is added only when the new list has at least one book.
		if (homeBooks != null && homeBooks.size() > 0) {
			footer.setCode(1);
			footer.setMsg(homeBooks.size() + "");
			adapter.addFooter(footer);
		}
	}

	/**
	 * 根据查询条件查询家园册
	 * 
	 * @param query
	 *            查询条件
	 */
	List<HomeBook> queryHomeBooks(String query) {
		List<HomeBook> homeBookList = null;
		try {
			// Rows must match both the current school id and the current class id. A non-empty
			// query further limits baby_name to a prefix match; for example, "Li" becomes LIKE
			// 'Li%'.
			com.lidroid.xutils.db.sqlite.Selector selector = com.lidroid.xutils.db.sqlite.Selector.from(HomeBook.class)
					.where("school_id", "=", MyApplication.getInstance().getSchoolId())
					.and("class_id", "=", MyApplication.getInstance().getClassId());
			if (!StringUtils.isEmpty(query)) {
				selector.and("baby_name", "like", query + "%");
			}

			DbManager.getInstance();
			homeBookList = DbManager.getDbUtils().findAll(selector);

			// Every successful query also updates the footer message, which is "0" when findAll
			// returns null.
			footer.setCode(1);
			footer.setMsg(homeBookList == null ? "0" : homeBookList.size() + "");
		} catch (com.lidroid.xutils.exception.DbException e) {
			// A database error yields null, which bindData replaces with an empty list.
			homeBookList = null;
		}
		return homeBookList;
	}

	// 返回后刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK triggers a reset. The task is posted to a handler on
		// the main thread, so it runs after this callback returns.
		if (resultCode == RESULT_OK && requestCode == 1) {
			new Handler().post(new ContactsResetTask(this));
		}
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
	}

	@Override
	protected void onBack() {
		// When this activity is the last one, back starts MainActivity before finishing; otherwise
		// it just finishes with transition 3.
		if (DensityUtil.getActivityCount(this) <= 1) {
			startActivity(new Intent(this, MainActivity.class));
			LoginNavigator.overrideTransition(this, 1);
			finish();
		} else {
			finish();
			LoginNavigator.overrideTransition(this, 3);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returns true for every item, including ids not handled here.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Reload switches the adapter to mode 1 and starts a new fetch, whose handle replaces
		// requestHandler.
		case R.id.btn_reload:
			// 切换布局,重新加载数据
			adapter.changeMode(1);
			requestHandler = httpRequestManager.getHomebook();
			break;
		}
	}

	// 用于家园册消息的推送,接收到后刷新UI
	public class HomeBookReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断通知动作,如果是家园册消息就刷新家园册UI
			if (intent.getAction().equals("cn.com.priratra.xionghaizi.homebook")) {
				// The list is rebuilt from the database rather than from the intent, so it shows
				// whatever was stored before the broadcast.
				homeBooks = queryHomeBooks(null);
				adapter.setData(homeBooks);
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// 取消所有的通知。
				mNotificationManager.cancelAll();
			}
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false stops the system search dialog, which leaves the toolbar SearchView as
		// the search entry.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.actions, menu);
		MenuItem menuItem = menu.findItem(R.id.action_search);

		searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		// getActionView may return null, in which case no query listener is attached.
		if (null != searchView) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			searchView.setOnQueryTextListener(queryListener);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * As a field initializer, this runs during construction, so the listener exists before
	 * onCreateOptionsMenu attaches it.
	 */
	private final SearchView.OnQueryTextListener queryListener = new ContactsSearchListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering relies on bindData having registered the receiver; the cancel covers a
		// fetch still pending when the screen closes.
		unregisterReceiver(homeBookReceiver);
		if (requestHandler != null) {
			requestHandler.cancel();
		}
	}
}

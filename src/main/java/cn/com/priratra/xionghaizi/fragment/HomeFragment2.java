/*
 * Home screen fragment with a two-tab pager of PostListFragment2 lists (a school-notice label with
 * id 1 and the current class with id 2), a top bar with logo, live, search and quick-navigation
 * entries, and a floating post button or menu. Identity fields such as classId, schoolId,
 * schoolName, currentClassName, accountId and isVisit come from saved state, from arguments in
 * visitor mode, or from MyApplication for signed-in users; setupTabs and loadIfReady then build
 * the tabs and attach the posting listeners. Package-private fields are read by helper listener
 * classes. Edited posts return through onActivityResult to the visible tab's list.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.activity.LiveActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.SearchActivity;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.anim.AlphaTranslateAnimator;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionMenu;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionToggleButton;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.RevealBackgroundView;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.AnimatedDialog;
import cn.com.priratra.xionghaizi.view.CustomListView;
import cn.com.priratra.xionghaizi.view.ScrollViewPager;
import cn.com.priratra.xionghaizi.view.ToastHelper;
import cn.com.priratra.xionghaizi.view.materialindicator.FixedIndicatorView;
import cn.com.priratra.xionghaizi.view.materialindicator.IndicatorController;
import cn.com.priratra.xionghaizi.view.materialindicator.slidebar.ColorBar;
import cn.com.priratra.xionghaizi.view.materialindicator.transition.ColorTransitionListener;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页班级动态Fragment
 */
public class HomeFragment2 extends BaseHttpFragment implements View.OnClickListener {

	/**
	 * Anchor for the quick navigation popup, which is shown directly below it with no offset.
	 */
	@ViewInject(R.id.dash_line)
	private View dashLine;
	
	/**
	 * Set only in visitor mode, from arguments or saved state; passed to LiveActivity, where
	 * signed-in users pass null.
	 */
	private String accountId;
	
	/**
	 * Filters the local class query in showClassesPopup and is passed to the live, search,
	 * calendar and post screens.
	 */
	String schoolId;
	
	/**
	 * Kept from onUserCreateView and reused by showNavigationPopup and TabPagerAdapter.getTabView,
	 * so both rely on the view having been created.
	 */
	private LayoutInflater inflater;
	
	/* 顶部栏布局界面部分 */
	@ViewInject(R.id.ib_live)
	private ImageButton liveButton;
	/**
	 * Collapsed by FloatingMenuListener after a launch; for non-teachers loadIfReady gives it a
	 * PostClickListener instead.
	 */
	@ViewInject(R.id.fab_toggle)
	FloatingActionToggleButton fabToggle;
	/**
	 * Made visible in setupTabs only for teachers who are not visitors.
	 */
	@ViewInject(R.id.fam)
	FloatingActionMenu floatingMenu;
	@ViewInject(R.id.fading)
	private RevealBackgroundView fadingView;
	@ViewInject(R.id.ib_search)
	private ImageButton searchButton;
	@ViewInject(R.id.common_right_classes)
	private TextView classesTitle;
	
	/* tab部分 */
	@ViewInject(R.id.indicator_home_tab)
	FixedIndicatorView tabIndicator;
	@ViewInject(R.id.pager)
	ScrollViewPager viewPager;
	private IndicatorController indicatorController;
	
	/* 游客登录部分 */
	@ViewInject(R.id.layout_visit)
	private LinearLayout visitLayout;
	@ViewInject(R.id.school_name_visit)
	private TextView schoolNameView;
	
	/* Tabs相关 */
	TabPagerAdapter pagerAdapter;
	/**
	 * Rebuilt by setupTabs; list index equals pager position, and its size is the adapter's page
	 * count.
	 */
	List<Label> labels;
	/**
	 * Last post returned in onActivityResult; getItem also hands it to a new page while
	 * hasPendingPost is set.
	 */
	Post post;
	
	/* 需要刷新的，隐藏标记 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * Set, together with refreshLayout, by showClassesPopup; null until that first runs, which is
	 * why the message handlers check refreshLayout.
	 */
	CustomListView classListView;
	View classesView;
	AnimatedDialog popupHelper;
	ClassListAdapter classAdapter;
	/**
	 * Filled from the local database by showClassesPopup or replaced by onDataReceived; whether it
	 * is null decides if showClassesPopup reuses classesView.
	 */
	List<Classes> classes;
	String currentClassName;
	/**
	 * Visitor mode: posting and chat show a warning instead, lazyLoad does nothing, and the
	 * bundled visitor logo is loaded.
	 */
	boolean isVisit=false;
	
	/* 快速导航部分 */
	@ViewInject(R.id.iv_left)
	private ImageView logoView;
	private View navigationView;
	private PopupWindow popupWindow;
	/**
	 * Compared as a string in ClassListAdapter to mark the selected class, and sent to launched
	 * screens as classID or classId.
	 */
	String classId;
	private String schoolName;
	/**
	 * Group id from the account, set only in lazyLoad and sent to ChatActivity as userId.
	 */
	private String userId;
	
	/**
	 * One-shot flag: the next page created by getItem receives post in its arguments and clears
	 * it.
	 */
	boolean hasPendingPost;
	
	/**
	 * 刷新动态列表内容回调
	 * @param post 要操作的动态
	 * @param isDelete 是否删除
	 */
	public final void updatePost(Post post, boolean isDelete) {
		// 如果是在当前界面
		if (post.getLabelId() == labels.get(viewPager.getCurrentItem()).getLabel_id()) {
			// Reached only when the post's label matches the visible tab; e.g. on page 1 (label id
			// 2) a post with label id 1 is ignored. If that page's fragment is absent from
			// fragmentMap nothing is updated.
			PostListFragment2 mFragment = pagerAdapter.fragmentMap.get(viewPager.getCurrentItem());
			if (mFragment != null) {
				mFragment.updatePost(post, isDelete);
			}
		}
	}
	
	/**
	 * Each call creates a new label list and adapter, then resets both pager and indicator to page
	 * 0 without animation so the two agree.
	 */
	private void setupTabs() {
		// The menu needs both a teacher account and non-visitor mode; otherwise its visibility is
		// left as the layout set it.
		if (MyApplication.getInstance().isTeacher(isVisit) && !isVisit) {
			floatingMenu.setVisibility(View.VISIBLE);
		}
		classesTitle.setText(schoolName);
		// 定制tab
		labels = new ArrayList<Label>();
		// Label ids 1 and 2 are what updatePost and the vote extras compare against; the second
		// tab's title is the current class name.
		Label label1 = new Label();
		label1.setLabel_name("学校公告");
		label1.setLabel_id(1);
		Label label2 = new Label();
		label2.setLabel_name(currentClassName);
		label2.setLabel_id(2);
		labels.add(label1);
		labels.add(label2);
		// 设置tab底部逐变色指示器
		tabIndicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(
			R.color.common_bg_1)));
		// 设置变色渐变监听
		int colorSelected = getResources().getColor(R.color.common_bg_1);
		int colorUnselected = getResources().getColor(R.color.color_gray_lt_aaaaaa);
		tabIndicator.setOnTransitionListener(new ColorTransitionListener(colorSelected,
			colorUnselected));
		// 指示器控制器
		indicatorController = new IndicatorController(tabIndicator, viewPager);
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		indicatorController.onIndicatorPageChangeListener = new TabChangeListener(this);
		indicatorController.setAdapter(pagerAdapter);
		indicatorController.viewPager.setCurrentItem(0, false);
		indicatorController.indicatorView.setCurrentItem(0, false);
	}
	
	@Override
	protected final void lazyLoad(boolean visible) {
		// Visitors are skipped here; their fields come from arguments in setViewData. Each visible
		// call re-reads identity from MyApplication (the class name from the account's school
		// record) and then rebuilds the tabs.
		if( visible && !isVisit) {
			userId=MyApplication.getInstance().getAccount().getGroupid();
			classId=MyApplication.getInstance().getClassId();
			currentClassName=MyApplication.getInstance().getAccount().getUserSchool().getClass_name();
			schoolId=MyApplication.getInstance().getSchoolId();
			schoolName=MyApplication.getInstance().getSchoolName();
			floatingMenu.setFadingBackgroundView(fadingView);
			loadIfReady();
			setupTabs();
		}
	}
	
	/**
	 * Attaches a posting listener only when MyApplication reports an account id above zero; with 0
	 * or less neither the toggle nor the menu gets one. Non-teachers post through a click on the
	 * toggle, teachers through menu selections handled by FloatingMenuListener.
	 */
	private void loadIfReady() {
		long accoundId=MyApplication.getInstance().getAccountId();
		if(accoundId > 0) {
			// 判断老师，家长权限
			if (!MyApplication.getInstance().isTeacher(isVisit)) {
				fabToggle.setOnClickListener(new PostClickListener(this), false);
			}
			else {
				floatingMenu.setOnFloatingActionMenuSelectedListener(new FloatingMenuListener(this));
			}
		}
	}
	
	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
		final View view = inflater.inflate(R.layout.fragment_item_home, container, false);
		this.inflater = inflater;
		// Fills the @ViewInject fields; they are null before this call.
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	protected void setViewData(Bundle savedInstanceState) {
		super.setViewData(savedInstanceState);
		// Two offscreen pages on each side, which with the two labels keeps every tab's list
		// alive.
		viewPager.setOffscreenPageLimit(2);//预加载两边
		// Restored state: keys mirror onSaveInstanceState, accountId is restored only in visitor
		// mode, and tabs are rebuilt here without waiting for lazyLoad.
		if(savedInstanceState!=null){
			classId=savedInstanceState.getString("currentClassID");
			currentClassName=savedInstanceState.getString("currentClassName");
			isVisit=savedInstanceState.getBoolean("isVisit");
			if (isVisit) {
				accountId = savedInstanceState.getString("account_id");
			}
			schoolId=savedInstanceState.getString("school_id");
			schoolName=savedInstanceState.getString("school_name");
			floatingMenu.setFadingBackgroundView(fadingView);
			loadIfReady();
			setupTabs();
		}else{
			Bundle arguments=getArguments();
			if(arguments != null) {
				// isVisit becomes true only from arguments, so the getArguments calls in the
				// visitor branch below are non-null.
				isVisit=arguments.getBoolean("isVisit",false);
			}
			// Visitor arguments use camel-case keys (schoolId, classId, className), unlike the
			// snake-case keys of the saved state.
			if (isVisit) {
				accountId = getArguments().getString("account_id");
				schoolId=getArguments().getString("schoolId");
				schoolName = getArguments().getString("schoolName");
				classId=getArguments().getString("classId");
				currentClassName=getArguments().getString("className");
			}else{
				// Without an account in MyApplication these fields keep their values, null on
				// first creation, until lazyLoad fills them.
				if (MyApplication.getInstance().getAccount() != null) {
					classId=MyApplication.getInstance().getClassId();
					currentClassName = MyApplication.getInstance().getClassName();
					schoolId = MyApplication.getInstance().getSchoolId();
					schoolName = MyApplication.getInstance().getSchoolName();
				}
			}
		}
		liveButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// The school logo opens the school calendar; the title bar's right icon opens the quick
		// navigation popup.
		logoView.setOnClickListener(this);
		rootView.findViewById(R.id.common_right).setOnClickListener(this);
		// Visitors see the banner, which finishes the activity on click, and get their tabs here
		// since lazyLoad skips them.
		if (isVisit) {
			schoolNameView.setText(schoolName);
			visitLayout.setVisibility(View.VISIBLE);
			visitLayout.setOnClickListener(new FinishClickListener(this));
			setupTabs();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
			// Adds the calendar over R.id.container in the activity's fragment manager; the four
			// animations are enter, exit, pop-enter and pop-exit, and addToBackStack lets Back
			// remove it.
			case R.id.iv_left:
				bundle = new Bundle();
				bundle.putString("school_id", schoolId);
				SchoolCalendarFragment fragment = SchoolCalendarFragment.newInstance(bundle);
				FragmentActivity activity = getActivity();
				FragmentTransaction our = activity.getSupportFragmentManager()
				.beginTransaction();
				our.setCustomAnimations(
					R.anim.fragment_leftin,
					R.anim.fragment_fixed,
					R.anim.fragment_fixed,
					R.anim.fragment_leftout);
				our.add(R.id.container, fragment);
				our.addToBackStack(null);
				our.commit();
				break;
			// 直播
			case R.id.ib_live:
				intent = new Intent(getActivity(), LiveActivity.class);
				intent.putExtra("isVisit", isVisit);
				intent.putExtra("class_id", classId);
				intent.putExtra("school_id", schoolId);
				intent.putExtra("account_id", accountId);
				startActivity(intent);
				LoginNavigator.overrideTransition(getActivity(), 1);
				break;
			case R.id.ib_search:
				intent = new Intent(getActivity(), SearchActivity.class);
				bundle = new Bundle();
				bundle.putString("topic_zone", "school");
				bundle.putString("school_id", schoolId);
				bundle.putBoolean("isVisit", isVisit);
				intent.putExtras(bundle);
				startActivity(intent);
				LoginNavigator.overrideTransition(getActivity(), 1);
				break;
			// The popup entries close the popup and reuse the top bar handler by calling onClick
			// with the matching button.
			case R.id.tv_home_navigation_video_live:
				popupWindow.dismiss();
				onClick(liveButton);
				break;
			case R.id.tv_home_navigation_chatroom:
				// Checked before dismiss, so a visitor's popup stays open behind the warning.
				if (isVisit) {
					LoginNavigator.showVisitorWarning();
					return;
				}
				popupWindow.dismiss();
				intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chatType", 2);
				intent.putExtra("title", currentClassName);
				intent.putExtra("userId", userId);
				intent.putExtra("classId", classId);
				intent.putExtra("className", currentClassName);
				startActivity(intent);
				LoginNavigator.overrideTransition(getActivity(), 1);
				break;
			case R.id.tv_home_navigation_search:
				popupWindow.dismiss();
				onClick(searchButton);
				break;
			case R.id.common_right:
				showNavigationPopup();
				break;
			// Launched through the parent fragment with request code 1, as in
			// FloatingMenuListener; unlike those branches it sets no tag or class name.
			case R.id.post:
				if (isVisit) {
					LoginNavigator.showVisitorWarning();
					return;
				}
				intent = new Intent(getActivity(), PostActivity.class);
				bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putString("classID", classId);
				bundle.putString("schoolId", schoolId);
				bundle.putString("topic_id", "");
				bundle.putInt("from_type", 1);
				bundle.putSerializable("post", null);
				bundle.putSerializable("labels", (Serializable) labels);
				bundle.putInt("position", viewPager.getCurrentItem());
				intent.putExtras(bundle);
				getParentFragment().startActivityForResult(intent, 1);
				LoginNavigator.overrideTransition(getParentFragment().getActivity(), 2);
				break;
		}
	}
	
	@Override
	protected final void onErrorReceived(Message message) {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// message.obj must be non-null, since its text is shown directly.
		ToastHelper.showToast(message.obj.toString());
	}
	
	@Override
	protected final void onDataReceived(Message message) {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		// obj is expected to be a List<Classes>. A null list dismisses the navigation popup if one
		// is open.
		classes = (List<Classes>) message.obj;
		// An empty list still installs an adapter and shows no toast; only null takes the other
		// branch. classListView must already exist, so showClassesPopup has to have run first.
		if (classes != null) {
			classAdapter = new ClassListAdapter(getActivity(), classes);
			classListView.setAdapter(classAdapter);
			classListView.setCanLoadMore(false);
		}
		else {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			ToastHelper.showToast("数据为空,下拉重新加载");
		}
	}
	
	@Override
	public void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		// 更新动态回调
		if (res == Activity.RESULT_OK && req == 123) {
			// data must be non-null here; isdelete defaults to false, which updates the post
			// instead of removing it.
			post = (Post) data.getSerializableExtra("post");
			updatePost(post, data.getBooleanExtra("isdelete", false));
		}
	}

	@Override
	public void onResume() {
		String schoolLogo = null;
		super.onResume();
		// Signed-in users load the school logo URL; visitors get the bundled visitor logo. Both
		// are cropped to a circle.
		if(! isVisit) {
			RequestManager requestManager = Glide.with(getActivity());
			MyApplication application = MyApplication.getInstance();
			// 账号未加载时先从登录信息中重新读取
			if (application.account != null && application.account.getUserSchool() != null) {
				schoolLogo = application.account.getUserSchool().getSchool_logo();
			} else if (application.accountLookupEnabled) {
				application.getAccount();
				if (application.account != null && application.account.getUserSchool() != null) {
					schoolLogo = application.account.getUserSchool().getSchool_logo();
				}
			}
			requestManager.load(schoolLogo).bitmapTransform(new Transformation[]{new CropCircleTransformation(getActivity())}).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(logoView);
		}
		else {
			RequestManager requestManager = Glide.with(getActivity());
			// The signature ties the cached image to the app version, so a new build reloads the
			// resource.
			Integer resourceId = R.drawable.ic_visitschool_logo;
			((DrawableRequestBuilder<Integer>) ((DrawableRequestBuilder<Integer>) requestManager.from(Integer.class).signature(ApplicationVersionSignature.obtain(getActivity()))).load(resourceId))
				.bitmapTransform(new Transformation[]{new CropCircleTransformation(getActivity())}).into(logoView);
		}
	}

	/**
	 * 显示班级选择弹窗，本地没有班级数据时去加载
	 */
	void showClassesPopup(int x, int y) {
		// The popup view is rebuilt, and the database re-queried, whenever classes is already
		// non-null; the cached view is reused only while classes is still null.
		if (classesView == null || classes != null) {
			classesView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_classes, null, false);
			refreshLayout = (SwipeRefreshLayout) classesView.findViewById(R.id.swipe_refresh);
			refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
			refreshLayout.setOnRefreshListener(new RefreshListener(this));
			classListView = (CustomListView) classesView.findViewById(R.id.pulllistview);
			classListView.setBackgroundColor(Color.WHITE);
			classListView.setCanLoadMore(false);
			// On a DbException the stack trace is printed and classes keeps its previous value.
			try {
				DbManager.getInstance();
				classes = DbManager.getDbUtils()
					.findAll(Selector.from(Classes.class).where("school_id", "=", schoolId));
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (classes != null && classes.size() > 0) {
				classAdapter = new ClassListAdapter(getActivity(), classes);
				classListView.setAdapter(classAdapter);
			} else {
				// No local rows (null or empty): RefreshRunnable is posted to the UI thread
				// instead of filling the list.
				getActivity().runOnUiThread(new RefreshRunnable(this));
			}
			classListView.setOnItemClickListener(new ClassItemClickListener(this));
		}
		// A new dialog is created on every call and shown at the given coordinates.
		popupHelper = new AnimatedDialog(getActivity());
		popupHelper.animator = new AlphaTranslateAnimator();
		popupHelper.showAt(classesView, x, y);
	}

	private void showNavigationPopup() {
		// The layout is inflated once and reused; the animators and the PopupWindow are created
		// fresh on each call.
		if (navigationView==null) {
			navigationView= inflater.inflate(R.layout.home_navigation,null,false);
		}
		TextView tv_live = (TextView) navigationView.findViewById(R.id.tv_home_navigation_video_live);
		TextView tv_chat = (TextView) navigationView.findViewById(R.id.tv_home_navigation_chatroom);
		TextView tv_search = (TextView) navigationView.findViewById(R.id.tv_home_navigation_search);

		ObjectAnimator liveAnimatorX=ObjectAnimator.ofFloat(tv_live,"scaleX",0,1);
		ObjectAnimator liveAnimatorY=ObjectAnimator.ofFloat(tv_live,"scaleY",0,1);

		ObjectAnimator chatAnimatorX=ObjectAnimator.ofFloat(tv_chat,"scaleX",0,1);
		ObjectAnimator chatAnimatorY=ObjectAnimator.ofFloat(tv_chat,"scaleY",0,1);

		ObjectAnimator searchAnimatorX=ObjectAnimator.ofFloat(tv_search,"scaleX",0,1);
		ObjectAnimator searchAnimatorY=ObjectAnimator.ofFloat(tv_search,"scaleY",0,1);

		AnimatorSet animatorSet1=new AnimatorSet();
		animatorSet1.playTogether(liveAnimatorX, liveAnimatorY);
		animatorSet1.setDuration(200);

		AnimatorSet animatorSet2=new AnimatorSet();
		animatorSet2.playTogether(chatAnimatorX, chatAnimatorY);
		animatorSet2.setDuration(200);

		AnimatorSet animatorSet3=new AnimatorSet();
		animatorSet3.playTogether(searchAnimatorX, searchAnimatorY);
		animatorSet3.setDuration(200);

		// 三组动画依次播放
		AnimatorSet result=new AnimatorSet();
		// Each item scales from 0 to 1 in 200 ms, one after another, so the full reveal takes 600
		// ms.
		Animator[] steps = {animatorSet1, animatorSet2, animatorSet3};
		result.playSequentially(steps);
		result.start();

		tv_live.setOnClickListener(this);
		tv_chat.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		popupWindow=new PopupWindow(navigationView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// A fully transparent background, since its alpha byte is zero.
		ColorDrawable dw = new ColorDrawable(0x00ff0000);
		popupWindow.setBackgroundDrawable(dw);
		// Full width, directly below dashLine.
		popupWindow.showAsDropDown(dashLine, 0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
	}
	
	final class TabPagerAdapter extends IndicatorController.IndicatorPagerAdapter {
		/**
		 * Maps pager position to the PostListFragment2 built by getItem; entries leave in
		 * destroyItem, and updatePost looks up the visible page here.
		 */
		@SuppressLint("UseSparseArrays")
		Map<Integer, PostListFragment2> fragmentMap = new HashMap<Integer, PostListFragment2>();
		
		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public final int getCount() {
			return labels.size();
		}
		
		@Override
		public final Fragment getItem(int position) {
			Bundle args = new Bundle();
			// The pending post goes only to the first page created after the flag is set.
			if (hasPendingPost && post != null) {
				hasPendingPost = false;
				args.putSerializable("post", post);
			}
			args.putInt("type", 1);
			args.putBoolean("isVisit", isVisit);
			args.putString("classId", classId);
			args.putString("schoolId", schoolId);
			args.putInt("labelId", labels.get(position).getLabel_id());
			args.putString("posttype", labels.get(position).getLabel_name());
			Fragment fragment = Fragment.instantiate(getActivity(),
				PostListFragment2.class.getName(),
				args);
			fragmentMap.put(position, (PostListFragment2) fragment);
			return fragment;
		}
		
		@Override
		public final View getTabView(int position, View convertView, ViewGroup container) {
			// Recycles convertView when given; otherwise inflates tab_top with the fragment's
			// stored inflater.
			if (convertView == null) {
				convertView = HomeFragment2.this.inflater.inflate(R.layout.tab_top, container,
					false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv_label_name);
			textView.setText(labels.get(position).getLabel_name());
			return convertView;
		}
		
		@Override
		public final void destroyItem(int position) {
			// fragments destroyed
			fragmentMap.remove(position);
		}
	}
	
	final class ClassListAdapter extends BaseListAdapter<Classes> {
		
		private final class ClassViewHolder {
			TextView nameView;
		}
		
		public ClassListAdapter(Context context, List<Classes> list) {
			super(context, list);
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ClassViewHolder holder;
			if (convertView == null) {
				holder = new ClassViewHolder();
				convertView = View.inflate(context, R.layout.item_choose_classes_new, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.classes_id);
				convertView.setTag(holder);
			}
			else {
				holder = (ClassViewHolder) convertView.getTag();
			}
			holder.nameView.setText(items.get(position).getClass_name());
			// classId must be non-null; the row's class id is turned into a string for the
			// comparison. Both branches set color and icon because recycled rows would otherwise
			// keep the previous row's check mark.
			if (classId.equals(items.get(position).getClass_id()+"")) {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_classes_choosed, 0);
				holder.nameView.setTextColor(getResources().getColor(R.color.common_bg_1));
			}
			else {
				holder.nameView.setTextColor(getResources().getColor(R.color.black));
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			return convertView;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// userId is not saved; it is set again when lazyLoad runs.
		outState.putString("currentClassName",currentClassName);
		outState.putString("currentClassID",classId);
		outState.putBoolean("isVisit", isVisit);
		outState.putString("school_id",schoolId);
		outState.putString("account_id",accountId);
		outState.putString("school_name",schoolName);
		
	}
}

/*
 * Settings screen: setViewData routes every row to the shared onClick, shows logout only for a
 * signed-in account, and marks QQ and WeChat as bound from the cached account. Binding runs
 * through ShareSDK: onClick drops any old authorization and calls showUser, onComplete passes the
 * QQ user id or WeChat unionid to httpManager.bindAccount, and onDataReceived stores the returned
 * id in the account and its database row. Cache clearing, logout and binding load run on task
 * threads, and SettingHandler updates the cache text.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.AnimatedDialog;
import cn.com.priratra.xionghaizi.view.ToastHelper;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.HashMap;

/**
 * 设置界面
 */

public class FragmentSetting extends BaseHttpFragment implements View.OnClickListener,PlatformActionListener,UmengUpdateListener{
	@ViewInject(R.id.tv_unlogin)
	private TextView unloginText;
	@ViewInject(R.id.common_title)
	private TextView titleText;
	@ViewInject(R.id.common_left)
	private ImageView leftButton;
	@ViewInject(R.id.setting_binding_qq)
	private LinearLayout qqBindingLayout;
	@ViewInject(R.id.setting_binding_wx)
	private LinearLayout wxBindingLayout;
	@ViewInject(R.id.setting_clear_memory)
	private LinearLayout clearMemoryLayout;
	@ViewInject(R.id.setting_feedback)
	private LinearLayout feedbackLayout;
	@ViewInject(R.id.setting_kefu)
	private LinearLayout kefuLayout;
	@ViewInject(R.id.setting_pingfen)
	private LinearLayout pingfenLayout;
	@ViewInject(R.id.setting_version)
	private LinearLayout versionLayout;
	@ViewInject(R.id.setting_recommend)
	private LinearLayout recommendLayout;
	@ViewInject(R.id.iv_bingding_qq_arrow)
	private ImageView qqArrow;
	@ViewInject(R.id.iv_bingding_wx_arrow)
	private ImageView wxArrow;
	@ViewInject(R.id.tv_binding_qq)
	private TextView qqBindingText;
	@ViewInject(R.id.tv_binding_wx)
	private TextView wxBindingText;
	@ViewInject(R.id.tv_clean_memory)
	TextView clearMemoryText;
	@ViewInject(R.id.tv_version)
	private TextView versionText;
	/**
	 * It receives the cache-size messages: what 1 sets clearMemoryText, and what 2 closes
	 * progressDialog and resets the text.
	 */
	Handler handler4 = new SettingHandler(this);
	/**
	 * Creates a new instance with null arguments; nothing is checked or loaded here.
	 */
	public static FragmentSetting loadIfReady() {
	    FragmentSetting f = new FragmentSetting();
	    f.setArguments(null);
		return f;
	}
	@Override
	protected void lazyLoad(boolean isPrivateDataVisible) {
	}
	
	AnimatedDialog shareDialog;
	/**
	 * Callers pass 1 to 4, which select WeChat friends, WeChat Moments, QQ or QZone. Any other
	 * value leaves weixin null when share is called.
	 */
	void shareTo(int type) {
		Platform weixin = null;
		switch (type) {
		case 1:
			weixin = ShareSDK.getPlatform(Wechat.NAME); 
			break;
		case 2:
			weixin = ShareSDK.getPlatform(WechatMoments.NAME); 
			break;
		case 3:
			weixin = ShareSDK.getPlatform(QQ.NAME);
			break;
		case 4:
			weixin = ShareSDK.getPlatform(QZone.NAME);
			break;
		default:
			break;
		}
		// 分享参数设置
		Platform.ShareParams sp = new Platform.ShareParams();
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		sp.setImageData(bmp);
		sp.setTitleUrl("http://www.parentapp.example/redirectApp"); 
		sp.setText("最贴心的家校沟通移动平台，您的关爱尽在眼前");
		sp.setSite("随时随地了解孩子在幼儿园和小学的生活学习的点点滴滴");
		sp.setSiteUrl("http://www.parentapp.example/redirectApp");
		sp.setTitle("亲子园");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl("http://www.parentapp.example/redirectApp");
		weixin.share(sp);
	}
	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.account_setting,container, false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}
	@Override
	protected void setViewData(Bundle savedInstanceState) {
		super.setViewData(savedInstanceState);
		// Every row uses this fragment as its listener, and onClick tells them apart by view id.
		unloginText.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		qqBindingLayout.setOnClickListener(this);
		wxBindingLayout.setOnClickListener(this);
		clearMemoryLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		pingfenLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		titleText.setText("设置");
		// The logout entry appears only when an account is present.
		if(MyApplication.getInstance().getAccount()==null){
			unloginText.setVisibility(View.GONE);
		}else{
			unloginText.setVisibility(View.VISIBLE);
		}
		versionText.setText("V"+DensityUtil.getVersionName(getActivity()));
		// A null account is checked first, so getQq_id is never called on null. A bound row gets
		// the grey colour, a hidden arrow and is disabled, so it cannot be bound again.
		if(MyApplication.getInstance().getAccount()==null||StringUtils.isEmpty(MyApplication.getInstance().getAccount().getQq_id())){
			qqBindingText.setText("未绑定");
			qqBindingLayout.setEnabled(true);
		}else{
			qqBindingText.setTextColor(getResources().getColor(R.color.common_bg_1));
			qqArrow.setVisibility(View.INVISIBLE);
			qqBindingText.setText("已绑定");
			qqBindingLayout.setEnabled(false);
		}
		if(MyApplication.getInstance().getAccount()==null||StringUtils.isEmpty(MyApplication.getInstance().getAccount().getWx_id())){
			wxBindingText.setText("未绑定");
			wxBindingLayout.setEnabled(true);
		}else{
			wxBindingText.setTextColor(getResources().getColor(R.color.common_bg_1));
			wxArrow.setVisibility(View.INVISIBLE);
			wxBindingText.setText("已绑定");
			wxBindingLayout.setEnabled(false);
		}
		// The task starts after the cached binding state has been drawn, so the rows show
		// something before any newer result comes back.
		new LoadBindingTask(this).start();
	}
	@Override
	protected void onDataReceived(Message msg) {
		try {
			if(msg.arg1==1){
				qqBindingText.setTextColor(getResources().getColor(R.color.common_bg_1));
				qqArrow.setVisibility(View.INVISIBLE);
				qqBindingText.setText("已绑定");
				qqBindingLayout.setEnabled(false);
				MyApplication.getInstance().getAccount().setQq_id(msg.obj.toString());
				DbManager.getInstance();
				final DbUtils db = DbManager.getDbUtils();
				// Only the qq_id column is written, and only in the row whose account_id matches
				// the current account.
				db.update(MyApplication.getInstance().getAccount(), WhereBuilder.b("account_id", "=", MyApplication.getInstance().getAccountId()),
				        "qq_id");
			}else{
				wxBindingText.setTextColor(getResources().getColor(R.color.common_bg_1));
				wxArrow.setVisibility(View.INVISIBLE);
				wxBindingText.setText("已绑定");
				wxBindingLayout.setEnabled(false);
				MyApplication.getInstance().getAccount().setWx_id(msg.obj.toString());
				DbManager.getInstance();
				final DbUtils db = DbManager.getDbUtils();
				db.update(MyApplication.getInstance().getAccount(), WhereBuilder.b("account_id", "=", MyApplication.getInstance().getAccountId()),
				        "wx_id");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The success toast sits outside the try block, so it still shows when the database update
		// throws a DbException.
		ToastHelper.showToast("绑定成功");
	}

	@Override
	protected void onErrorReceived(Message msg) {
		// msg.obj must be non-null, because its text becomes the toast.
		ToastHelper.showToast(msg.obj.toString());
	}
	@Override
	public void onCancel(Platform platform, int type) {
		// The dialog reference is cleared after dismissal so that later null checks, for example
		// in SettingHandler, see no open dialog.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		ToastHelper.showToast("取消授权");
	}
	@Override
	public void onClick(View v) {
		Platform wechat;
		switch (v.getId()) {
		case R.id.common_left:
			getActivity().onBackPressed();
			break;
		case R.id.setting_binding_qq:
			 wechat = ShareSDK.getPlatform(getActivity(), QQ.NAME);
			if (wechat != null) {
				// An existing authorization is removed first, so showUser starts a fresh login
				// instead of reusing the old token.
				if(wechat.isAuthValid()){
					wechat.removeAccount(true);
				}
				progressDialog=ProgressDialog.show(getActivity(), null, "正在绑定QQ,请稍后...");
				// The argument equals !isClientValid(): SSO is used only when the QQ client can
				// handle it.
				wechat.SSOSetting(wechat.isClientValid()?false:true);
				//true表示不使用SSO授权方式  false使用
				wechat.setPlatformActionListener(this);
				// Because this fragment is the action listener, the outcome arrives in onComplete,
				// onError or onCancel.
				wechat.showUser(null);
			}
			break;
		case R.id.setting_binding_wx:
			wechat = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
			if (wechat != null) {
				if(wechat.isAuthValid()){
					wechat.removeAccount(true);
				}
				progressDialog=ProgressDialog.show(getActivity(), null, "正在绑定微信,请稍后...");
				wechat.SSOSetting(wechat.isClientValid()?false:true);
				wechat.setPlatformActionListener(this);
				wechat.showUser(null);
			}
			break;
		case R.id.setting_clear_memory:
			// Clearing runs only for a non-empty size that does not start with "0". For example,
			// "3.2MB" starts clearing, while "0.00B", which SettingHandler sets after a clear,
			// does nothing.
			if(!StringUtils.isEmpty(clearMemoryText.getText().toString())&&!clearMemoryText.getText().toString().startsWith("0")){
				progressDialog=ProgressDialog.show(getActivity(), null, "正在清除缓存中,请稍后...");
				new ClearCacheTask(this).start();
			}
			break;
		case R.id.setting_recommend:
			String [] str = new String[]{"分享给微信好友","分享到朋友圈","分享给QQ好友","分享到QQ空间"};
			// The share sheet is attached to the dampview view and lists the four share targets in
			// this order. RecommendItemListener receives the taps.
			final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), str,getView().findViewById(R.id.dampview));
			dialog.isTitleShow(false).show();
			dialog.setOnOperItemClickL(new RecommendItemListener(this,dialog));
			break;
		case R.id.setting_version:
			//友盟升级检测
			UmengUpdateAgent.setUpdateListener(this);
			UmengUpdateAgent.forceUpdate(getActivity());
			break;
		case R.id.setting_feedback:
			FeedbackFragment feedbackFragment = new FeedbackFragment();
			feedbackFragment.setArguments(null);
			FragmentUtils.replaceFragment(getActivity(), feedbackFragment);
			break;
		case R.id.setting_pingfen:
			// The URI opens this app's page in a market app, identified by the application's
			// package name.
			Uri uri = Uri.parse("market://details?id="
					+ MyApplication.getInstance().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.setting_kefu:
			// ACTION_CALL places the call directly to the configured str_phone number, without a
			// dialer confirmation, and needs the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ this.getResources().getString(R.string.str_phone))));
			break;
		case R.id.tv_unlogin:
			progressDialog=ProgressDialog.show(getActivity(), null, "正在退出当前账号...");
			new LogoutTask(this).start();
			break;
		//分享
		case R.id.btn_share_wx:
			shareTo(1);
			break;
		case R.id.btn_share_pengyou:
			shareTo(2);
			break;
		case R.id.btn_share_qqkongjian:
			// The QQ Zone button maps to type 4 and the QQ friend button to type 3, matching
			// shareTo's switch.
			shareTo(4);
			break;
		case R.id.btn_share_qq:
			shareTo(3);
			break;
		case R.id.btn_cancel:
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int type,
			HashMap<String, Object> detail) {
		// QQ binds with the user id from the platform database. Every other platform, which here
		// is WeChat, binds with the "unionid" entry from detail, so that key must be present.
		if(QQ.NAME.equals(platform.getName())){
			httpManager.bindAccount(true,platform.getDb().getUserId());
		}else{
			httpManager.bindAccount(false,detail.get("unionid").toString());
		}
	}
	@Override
	public void onError(Platform platform, int type, Throwable arg2) {
		// Failure cleans up the same way as onCancel: it dismisses and clears the dialog, then
		// shows a toast.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
		ToastHelper.showToast("授权失败");
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Only the "no update" status gets feedback here.
		if(updateStatus == UpdateStatus.No){
			ToastHelper.showToast("当前是最新版本");
		}
	}
}

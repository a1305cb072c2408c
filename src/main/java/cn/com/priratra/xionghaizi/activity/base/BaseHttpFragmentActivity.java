/*
 * Adds an HTTP layer to the base activity. initHttp wires an ApiClient to a handler that posts
 * results back to the abstract onHttpSuccess or onHttpFailure. Subclasses must call initHttp
 * before issuing requests. onDestroy cancels pending requests and drops queued messages.
 */
package cn.com.priratra.xionghaizi.activity.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.com.priratra.xionghaizi.http.ApiClient;

public abstract class BaseHttpFragmentActivity extends BaseFragmentActivity {

	/**
	 * The handler dismisses and nulls this dialog whenever a response arrives.
	 */
	public ProgressDialog progressDialog;
	public ApiClient httpRequestManager;
	protected Handler handler;
	protected boolean showLoading;

	/** 结束请求成功时调用(主线程中) */
	protected abstract void onHttpSuccess(Message msg);

	/** 结束请求失败时调用(主线程中) */
	protected abstract void onHttpFailure(Message msg);

	@SuppressLint("HandlerLeak")
	public final void initHttp(final boolean isNeedShowProgressDialog) {
		showLoading = isNeedShowProgressDialog;
		handler = new HttpMessageHandler(BaseHttpFragmentActivity.this);
		httpRequestManager = ApiClient.newInstance(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpRequestManager != null) {
			httpRequestManager.cancelAll();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}

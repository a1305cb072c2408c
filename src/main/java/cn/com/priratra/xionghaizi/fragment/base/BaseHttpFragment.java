/*
 * Base for fragments that make one-off HTTP requests. setViewData builds a BaseHttpHandler and an
 * ApiClient that posts its replies to that handler. The handler closes progressDialog and then
 * routes each reply to onDataReceived or onErrorReceived. onDestroy cancels open requests and
 * drops any replies still queued.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.priratra.xionghaizi.http.ApiClient;

/**
 * 异步请求基类，提供handler和数据请求方法
 * 
 */
public abstract class BaseHttpFragment extends LazyLoadFragment {
    protected boolean hasLoaded = false;
	public Handler handler;// 异步交互
	public ApiClient httpManager;
    public ProgressDialog progressDialog;

	protected abstract void onDataReceived(Message msg);

	protected abstract void onErrorReceived(Message msg);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (httpManager != null) {
			httpManager.cancelAll();
		}

		if (handler != null) {
			// 如果这里不加入这一行，fragment-activity执行到finish的时候不能被释放
			handler.removeCallbacksAndMessages(null);// 当其为null的时候，会清除全部的消息
			// 必须把handler置为null
			handler = null;
		}
	}

	@Override
	protected void setViewData(Bundle savedInstanceState) {
		// The handler is built before the client because ApiClient.newInstance binds the client to
		// it. Both exist before super.setViewData runs.
		handler = new BaseHttpHandler(this);
		httpManager = ApiClient.newInstance(handler);
		super.setViewData(savedInstanceState);
	}
}

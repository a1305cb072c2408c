/*
 * Shows short text toasts through one lazily created Toast bound to the application context, and
 * changes only the text of that same instance on each call.
 */
package cn.com.priratra.xionghaizi.view;

import android.widget.Toast;

import cn.com.priratra.xionghaizi.MyApplication;

/**
 * 全局复用的Toast
 */
public final class ToastHelper extends Toast {

	protected ToastHelper() {
		super(null);
	}

	private static Toast toast;

	/**
	 * 显示文本提示, 复用同一个Toast实例
	 */
	public static void showToast(String str) {
		if (toast == null) {
			toast = makeText(MyApplication.getInstance(), str, Toast.LENGTH_LONG);
		}
		// Every call sets the short duration, whatever duration the instance was created with.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(str);
		toast.show();
	}
}

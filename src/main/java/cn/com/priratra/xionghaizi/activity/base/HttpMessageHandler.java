/*
 * Delivers ApiClient results to its activity. After normal dispatch, unless the activity is
 * finishing, it dismisses any progress dialog and routes what == -6 to onHttpFailure and every
 * other message to onHttpSuccess.
 */
package cn.com.priratra.xionghaizi.activity.base;

import android.os.Handler;
import android.os.Message;

final class HttpMessageHandler extends Handler {
	final BaseHttpFragmentActivity activity;

	HttpMessageHandler(BaseHttpFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if(!activity.isFinishing()){
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// what 为 -6 表示请求出错
			if (msg.what == -6) {
				activity.onHttpFailure(msg);
			} else {
				activity.onHttpSuccess(msg);
			}
		}
		
	}

}

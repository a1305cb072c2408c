/*
 * Shows a borderless dialog docked to the bottom edge and stretched to the full screen width, with
 * a transparent window background and the enter and exit animations of the pop style. Touching
 * outside does not dismiss it, so the content view passed to showDialog needs its own way to close
 * the dialog.
 */
package cn.com.priratra.xionghaizi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.util.DensityUtil;

/**
 *  
 * @类描述:自定义底部对话框,可通过传入的contentView来实现各式菜单样式  
 */
public final class BottomDialog extends Dialog {

	private Window	window = null;

	public BottomDialog(final Context context) {
      this(context, (byte)0);
    }

	private BottomDialog(Context context, byte b) {
			super(context, R.style.NoBorderDialog);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public final void showDialog(View view) {
		setContentView(view);
		window = getWindow();
		window.setWindowAnimations(R.style.style__pop);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		show();
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// Set after show(); a 1080-pixel screen gives a 1080-pixel wide window.
		windowParams.width = DensityUtil.getScreenWidth(getContext());
		getWindow().setAttributes(windowParams);
	}
}

/*
 * Shows a borderless, titleless dialog pinned by its top-left corner at given coordinates, three
 * fifths of the screen wide and 800 pixels high. showAt installs the content view and window
 * attributes. Its call to show() attaches the window, which runs onAttachedToWindow. There the
 * optional animator plays on the content view, with an AnimatedDialogListener keeping the
 * animating flag, or the view is reset when no animator is set. The animator must therefore be
 * assigned before showAt is called.
 */
package cn.com.priratra.xionghaizi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.anim.base.AnimatorBuilder;
import cn.com.priratra.xionghaizi.util.DensityUtil;

/**
 * 显示在指定位置, 可带进入动画的对话框
 */
public final class AnimatedDialog extends Dialog {
	
	/**
	 * Assign before showing to animate the content view on attach; null leaves it reset and
	 * unanimated.
	 */
	public  AnimatorBuilder animator;

	private Window	window = null;
	private View contentView;
	boolean animating;

	public AnimatedDialog(final Context context) {
      this(context, (byte)0);
    }

	private AnimatedDialog(Context context, byte b) {
			super(context, R.style.NoBorderDialog);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public final void showAt(View view, int x, int y) {
		contentView = view;
		// removeView detaches only the content view from its old parent. setContentView would
		// otherwise fail on a view that still has a parent.
		if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
		setContentView(view);
		window = getWindow();
		if (Build.VERSION.SDK_INT < 21) {
                window.setBackgroundDrawableResource(R.drawable.bg_dialog);
        }
		WindowManager.LayoutParams lp = window.getAttributes();
		// No dimming behind the dialog; with LEFT and TOP gravity, x and y are pixel offsets from
		// the window's top-left corner.
		lp.dimAmount = 0.0f;
		lp.x = x;
		lp.y = y;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		show();
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// Set after show(); a 1080-pixel screen gives 1080 * 3 / 5 = 648 pixels, while the height
		// is a fixed 800 pixels on every screen.
		windowParams.width = DensityUtil.getScreenWidth(getContext()) * 3/ 5;
		windowParams.height = 800;
		getWindow().setAttributes(windowParams);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (animator != null) {
            animator.listener(new AnimatedDialogListener(this)).playOn(contentView);
        } else {
            AnimatorBuilder.reset(contentView);
        }
	}

	public final void showDialog(View inflate) {
		showAt(inflate, 0, 0);
	}
}

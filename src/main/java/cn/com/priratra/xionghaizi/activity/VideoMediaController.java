/*
 * Replaces the seek bar inside the platform MediaController with one inflated from
 * R.layout.video_seekbar. After the base setAnchorView builds its controls, reflection reads the
 * private mRoot view and finds the old bar's parent, then swaps in the new bar at the same index.
 * It then points the private mProgress field at the new bar and attaches the existing
 * mSeekListener to it, so the base class keeps driving progress and seeking. Any exception in the
 * swap is only printed.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import cn.com.priratra.xionghaizi.R;

import java.lang.reflect.Field;

/**
 * 取代系统播放控制器
 *
 */
public final class VideoMediaController extends MediaController {
	private Activity activity;

	/**
	 * 构造函数
	 */
	public VideoMediaController(Activity paramContext) {
		super(paramContext);
		activity = paramContext;
	}

	/**
	 * Depth-first search of the view tree that returns the parent of the first SeekBar found under
	 * vp, or null when there is none.
	 */
	private ViewGroup findSeekBarParent(ViewGroup vp) {
		ViewGroup result = null;
		for (int i = 0; i < vp.getChildCount(); i++) {
			View v = vp.getChildAt(i);
			if (v instanceof SeekBar) {
				result = (ViewGroup) v.getParent();
				break;
			} else if (v instanceof ViewGroup) {
				result = findSeekBarParent((ViewGroup) v);
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final void hide() {
		super.hide();
	}

	@Override
	public final void setAnchorView(View paramView) {
		super.setAnchorView(paramView);
		try {
			SeekBar sb = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.video_seekbar, null);
			Field rootField = MediaController.class.getDeclaredField("mRoot");
			rootField.setAccessible(true);
			ViewGroup root = (ViewGroup) rootField.get(this);
			ViewGroup parent = findSeekBarParent(root);
			int index = 1;
			for (int i = 0; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				if (v instanceof SeekBar) {
					index = i;
					break;
				}
			}
			parent.removeViewAt(index);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the new bar take the width the row's other children leave free.
			lp.weight = 1;
			parent.addView(sb, index, lp);
			Field sbField = MediaController.class.getDeclaredField("mProgress");
			sbField.setAccessible(true);
			// mProgress must point at the new bar; otherwise the base class would keep updating
			// the removed one.
			sbField.set(this, sb);
			Field seekField = MediaController.class.getDeclaredField("mSeekListener");
			seekField.setAccessible(true);
			sb.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) seekField.get(this));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void show(int paramInt) {
		super.show(paramInt);
	}
}

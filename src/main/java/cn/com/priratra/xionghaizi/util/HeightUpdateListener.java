package cn.com.priratra.xionghaizi.util;

import android.view.View;
import android.widget.LinearLayout;

import com.b.a.ac;

final class HeightUpdateListener implements ac.b_2 {
	final View view;

	HeightUpdateListener(View view) {
		this.view = view;
	}

	public final void a(ac animator) {
		// The cast requires a LinearLayout parent; any other parent throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.view.getLayoutParams();
		layoutParams.height = ((Integer) animator.g()).intValue();
		this.view.setLayoutParams(layoutParams);
	}
}

package cn.com.priratra.xionghaizi.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.x;

import cn.com.priratra.xionghaizi.R;

public final class FragmentUtils {
	public static void replaceFragment(FragmentActivity act, Fragment target) {
		x transaction = act.getSupportFragmentManager().a();
		transaction.a(R.anim.fragment_rightin, R.anim.fragment_fixed, R.anim.fragment_fixed, R.anim.fragment_rightout);
		transaction.a(R.id.container, target);
		transaction.a();
		transaction.b();
	}

	/**
	 * Uses the child fragment manager, so the child goes into R.id.container_child inside this
	 * fragment's view.
	 */
	public static void replaceChildFragment(Fragment fragment, Fragment child) {
		x transaction = fragment.getChildFragmentManager().a();
		transaction.a(R.anim.fragment_rightin, R.anim.fragment_leftout, R.anim.fragment_leftin, R.anim.fragment_rightout);
		transaction.b(R.id.container_child, child);
		transaction.a();
		transaction.b();
	}

	public static void popChildFragments(Fragment fragment, int count) {
		int i = fragment.getChildFragmentManager().d();
		// 0 或超过回退栈深度时全部弹出
		if ((count > i) || (count == 0))
			count = i;
		// Pops one entry per pass; a negative count pops nothing, because the loop returns at
		// once.
		for (int j = 0;; ++j) {
			if (j >= count)
				return;
			fragment.getChildFragmentManager().c();
		}
	}
}

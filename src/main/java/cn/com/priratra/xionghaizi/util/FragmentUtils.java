/*
 * Fragment navigation helpers with slide animations. replaceFragment adds the target into
 * R.id.container of the activity. replaceChildFragment swaps the child inside
 * R.id.container_child. Both push onto the back stack so Back undoes them, and popChildFragments
 * unwinds that child stack.
 */
package cn.com.priratra.xionghaizi.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;

public final class FragmentUtils {
	public static void replaceFragment(FragmentActivity act, Fragment target) {
		FragmentTransaction transaction = act.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_rightin, R.anim.fragment_fixed, R.anim.fragment_fixed, R.anim.fragment_rightout);
		// This uses add, not replace, so the current fragment stays attached under the new one,
		// held still by the fixed animation.
		transaction.add(R.id.container, target);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void replaceChildFragment(Fragment fragment, Fragment child) {
		FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_rightin, R.anim.fragment_leftout, R.anim.fragment_leftin, R.anim.fragment_rightout);
		transaction.replace(R.id.container_child, child);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * With 5 entries on the stack, a count of 3 pops 3, while a count of 0 or 7 pops all 5. A
	 * negative count pops nothing. popBackStack is asynchronous, so entries leave after this
	 * returns.
	 */
	public static void popChildFragments(Fragment fragment, int count) {
		int i = fragment.getChildFragmentManager().getBackStackEntryCount();
		// 0 或超过回退栈深度时全部弹出
		if ((count > i) || (count == 0))
			count = i;
		for (int j = 0;; ++j) {
			if (j >= count)
				return;
			fragment.getChildFragmentManager().popBackStack();
		}
	}
}

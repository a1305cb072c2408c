/*
 * Maps a selection in the home screen's floating action menu to a screen launch: faba opens
 * PostVoteActivity, while fabb and fabc open PostActivity with tag 1 or 0. Each branch builds its
 * extras from HomeFragment2's package-private fields (classId, schoolId, currentClassName, labels
 * and the pager's current page), starts the activity through the parent fragment with request code
 * 1, and then toggles fabToggle. The two PostActivity branches refuse visitors before anything is
 * launched.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.vote.PostVoteActivity;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionButton;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.OnFloatingActionMenuSelectedListener;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.Serializable;

/**
 * 悬浮菜单项点击
 */
final class FloatingMenuListener implements OnFloatingActionMenuSelectedListener {
	final HomeFragment2 homeFragment;
	
	FloatingMenuListener(HomeFragment2 homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public final void onFloatingActionMenuSelected(FloatingActionButton b) {
		Bundle bundle = new Bundle();
		// An id matching none of the cases does nothing, and the new bundle is dropped.
		switch (b.getId()) {
			case R.id.faba:
				// 发表投票
				Intent it = new Intent(homeFragment.getActivity(), PostVoteActivity.class);
				bundle.putInt("type", 1);
				bundle.putString("classID", homeFragment.classId);
				bundle.putString("schoolId", homeFragment.schoolId);
				bundle.putString("topic_id", "");
				bundle.putInt("from_type", 1);
				bundle.putInt("tag", 2);
				bundle.putString("class_name", homeFragment.currentClassName);
				bundle.putSerializable("post", null);
				// The vote is tied to the label of the tab currently shown; with the two tabs from
				// setupTabs, page 0 gives label id 1 and page 1 gives label id 2.
				bundle.putInt("labelID", homeFragment.labels.get(homeFragment.viewPager.getCurrentItem()).getLabel_id());
				it.putExtras(bundle);
				// Started from the parent fragment, so the result is delivered to that fragment's
				// onActivityResult rather than to HomeFragment2 directly.
				homeFragment.getParentFragment()
						.startActivityForResult(it, 1);
				LoginNavigator.overrideTransition(homeFragment.getParentFragment().getActivity(),
						2);
				homeFragment.fabToggle.toggle();
				break;
			case R.id.fabb:
				// Visitors get a warning and the method returns before the toggle, so the menu
				// stays open.
				if (homeFragment.isVisit) {
					LoginNavigator.showVisitorWarning();
					return;
				}
				Intent intent = new Intent(homeFragment.getActivity(), PostActivity.class);
				bundle.putInt("type", 1);
				bundle.putString("classID", homeFragment.classId);
				bundle.putString("schoolId", homeFragment.schoolId);
				bundle.putString("topic_id", "");
				bundle.putInt("from_type", 1);
				bundle.putInt("tag", 1);
				bundle.putSerializable("post", null);
				// Unlike the vote branch, the whole label list plus the current position is
				// passed; the cast holds because setupTabs stores an ArrayList.
				bundle.putSerializable("labels", (Serializable) homeFragment.labels);
				bundle.putInt("position", homeFragment.viewPager.getCurrentItem());
				bundle.putString("class_name", homeFragment.currentClassName);
				intent.putExtras(bundle);
				homeFragment.getParentFragment()
						.startActivityForResult(intent, 1);
				LoginNavigator.overrideTransition(homeFragment.getParentFragment().getActivity(),
						2);
				homeFragment.fabToggle.toggle();
				break;
			case R.id.fabc:
				if (homeFragment.isVisit) {
					LoginNavigator.showVisitorWarning();
					return;
				}
				bundle.putInt("type", 1);
				bundle.putString("classID", homeFragment.classId);
				bundle.putString("schoolId", homeFragment.schoolId);
				bundle.putString("topic_id", "");
				Intent itt = new Intent(homeFragment.getActivity(), PostActivity.class);
				bundle.putString("class_name", homeFragment.currentClassName);
				bundle.putInt("tag", 0);
				bundle.putInt("from_type", 1);
				bundle.putSerializable("post", null);
				bundle.putSerializable("labels", (Serializable) homeFragment.labels);
				bundle.putInt("position", homeFragment.viewPager.getCurrentItem());
				itt.putExtras(bundle);
				homeFragment.getParentFragment()
						.startActivityForResult(itt, 1);
				LoginNavigator.overrideTransition(homeFragment.getParentFragment().getActivity(),
						2);
				homeFragment.fabToggle.toggle();
				break;
		}
	}
}

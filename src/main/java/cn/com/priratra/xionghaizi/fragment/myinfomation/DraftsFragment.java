/*
 * Draft-box screen: it shows a titled bar with a back button and embeds a PostListFragment,
 * created with type 2, in its child container. When a launched screen returns OK for request 124,
 * it edits the child's list at the child's currentPosition. A result with no post removes that
 * entry and deletes it on a DeletePostThread. A returned post replaces the entry in place.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.DeletePostThread;
import cn.com.priratra.xionghaizi.fragment.PostListFragment;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 草稿箱
 */

public final class DraftsFragment extends LazyLoadFragment{

	@ViewInject(R.id.common_title)
	private TextView titleText;
	@ViewInject(R.id.common_left)
	private ImageView leftButton;
	/**
	 * Child list of drafts. onActivityResult edits its dataList at its currentPosition directly.
	 */
	private PostListFragment draftsListFragment;

	/**
	 * Always returns a new instance with null arguments; there are no parameters to pass.
	 */
	public static DraftsFragment newInstance() {
	    DraftsFragment f = new DraftsFragment();
	    f.setArguments(null);
		return f;
	}
	@Override
	protected void lazyLoad(boolean isPrivateDataVisible) {
	}

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView=inflater.inflate(R.layout.fragment_drafts, container, false);
		ViewUtils.inject(this, rootView);
		titleText.setText("草稿箱");
		leftButton.setOnClickListener(new DraftBackClickListener(this));
		//动态时间轴列表
		Bundle bundle=new Bundle();
		bundle.putInt("type", 2);
		// The created child is kept in draftsListFragment as well as committed, because
		// onActivityResult edits its dataList, currentPosition and adapter directly.
		getChildFragmentManager().beginTransaction().replace(R.id.container_child, draftsListFragment=(PostListFragment) Fragment.instantiate(getActivity(), PostListFragment.class.getName(), bundle)).commit();
		return rootView;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == getActivity().RESULT_OK) {
			// Only request 124 is handled; other codes are ignored. data is read with no null
			// check, so an OK result for 124 must carry an Intent.
			if(requestCode == 124){
				Post post = (Post)data.getSerializableExtra("post");
				if (post == null) {
					//未返回帖子：从列表中移除
					Post removed = draftsListFragment.dataList.remove(draftsListFragment.currentPosition);
					draftsListFragment.adapter.setItems(draftsListFragment.dataList);
					// The adapter is refreshed before the delete thread starts, so the row leaves
					// the list at once, whatever the thread's outcome.
					new DeletePostThread(draftsListFragment, removed).start();
				} else {
					//edit
					draftsListFragment.dataList.remove(draftsListFragment.currentPosition);
					draftsListFragment.dataList.add(draftsListFragment.currentPosition, post);
					draftsListFragment.adapter.setItems(draftsListFragment.dataList);
				}
			}
		}
	}
}

/*
 * Click handler that hides the soft keyboard for themeEdit, then swaps in a MediaPlayFragment for
 * the file at localPath through FragmentUtils.replaceFragment.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;

import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class ShareClickListener implements View.OnClickListener {
	private final PostCommentFragment fragment;

	ShareClickListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * 视频播放
	 */
	@Override
	public void onClick(View v) {
		DensityUtil.hideKeyboard(fragment.getActivity(),
				fragment.themeEdit);
		FragmentUtils.replaceFragment(fragment.getActivity(),
				MediaPlayFragment.newInstance(fragment.localPath));
	}

}

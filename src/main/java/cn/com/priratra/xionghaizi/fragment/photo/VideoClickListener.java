/*
 * Click handler on the detail screen that hides the soft keyboard for the bar's input, then opens
 * the post's video in a MediaPlayFragment through FragmentUtils.replaceFragment.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;

import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.StringUtils;

final class VideoClickListener implements View.OnClickListener {

	private final PostDetailFragment fragment;

	VideoClickListener(PostDetailFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * 视频播放
	 */
	@Override
	public void onClick(View v) {
		DensityUtil.hideKeyboard(fragment.getActivity(),
				fragment.keyboardBar.getEt_chat());
		// The local copy wins: local_url is used whenever it is non-empty, and video_url is used
		// only when it is empty.
		FragmentUtils.replaceFragment(fragment.getActivity(),
				MediaPlayFragment.newInstance(StringUtils.isEmpty(fragment.post
						.getVideolist().getLocal_url()) ? fragment.post
						.getVideolist().getVideo_url() : fragment.post
						.getVideolist().getLocal_url()));
	}

}

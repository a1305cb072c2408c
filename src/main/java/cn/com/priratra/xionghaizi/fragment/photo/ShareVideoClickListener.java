/*
 * Click handler that opens a MediaPlayFragment for localPath through
 * FragmentUtils.replaceFragment. Unlike ShareClickListener, it does not hide the soft keyboard
 * first.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;

import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class ShareVideoClickListener implements View.OnClickListener {
	private final PostCommentFragment fragment;

	ShareVideoClickListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * 视频播放
	 */
	@Override
	public void onClick(View v) {
		FragmentUtils.replaceFragment(fragment.getActivity(),
				MediaPlayFragment.newInstance(fragment.localPath));
	}

}

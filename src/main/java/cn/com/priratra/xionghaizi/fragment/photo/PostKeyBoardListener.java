/*
 * Callbacks from the compose screen's emoticon keyboard bar. Keyboard state 100 hides the soft
 * keyboard. The media button opens FFmpegRecorderActivity and the image button opens
 * PhotoSelectorActivity, both started for a result that comes back to the fragment.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.Intent;

import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.PostCommontEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.qd.recorder.FFmpegRecorderActivity;

final class PostKeyBoardListener implements
		PostCommontEmoticonsKeyBoardBar.KeyBoardBarViewListener {

	private final PostCommentFragment fragment;

	PostKeyBoardListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void OnKeyBoardStateChange(int state, int keyBoardHight) {
		if (state == 100) {
			fragment.hideKeyboard();
		}
	}

	@Override
	public void OnChooseMedia() {
		// The soft keyboard and the bar's auto view are both hidden before the next screen starts.
		fragment.hideKeyboard();
		fragment.emoticonsBar.hideAutoView();
		// 跳转到视频录制的页面
		Intent intent = new Intent(fragment.getActivity(),
				FFmpegRecorderActivity.class);
		// Request codes 123 here and 111 for the picker let the fragment tell the two results
		// apart; transition code 1 is applied as the screen opens.
		fragment.startActivityForResult(intent, 123);
		LoginNavigator.overrideTransition(fragment.getActivity(), 1);
	}

	@Override
	public void OnChooseImgBtnClick() {
		fragment.emoticonsBar.hideAutoView();
		fragment.hideKeyboard();
		Intent intent = new Intent(fragment.getActivity(), PhotoSelectorActivity.class);
		// fromType 3 caps the selection at 3 images, and every other type allows 9.
		intent.putExtra("maxCount", fragment.fromType == 3 ? 3 : 9);
		fragment.startActivityForResult(intent, 111);
		LoginNavigator.overrideTransition(fragment.getActivity(), 1);
	}

}

/*
 * Keyboard-bar listener for the chat screen that reacts only to the send button and ignores
 * keyboard state changes.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.ChatXhsEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class ChatKeyBoardListener implements ChatXhsEmoticonsKeyBoardBar.KeyBoardBarViewListener{
	final ChatActivity activity;
	
	ChatKeyBoardListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void OnKeyBoardStateChange(int paramAnonymousInt1,
			int paramAnonymousInt2) {}

	@Override
	public final void OnSendBtnClick(String paramAnonymousString) {
		// In chat type 2, a user who is not a teacher and whose class id differs from the
		// activity's classId gets a no-permission toast and nothing is sent.
		if((activity.chatType == 2
					&& (!MyApplication.getInstance().isTeacher(false) && !MyApplication.getInstance().getClassId().equals(activity.classId)))){
			ToastHelper.showToast("暂无权限");
		}else{
			// Empty text is dropped without a toast. Otherwise the soft keyboard is hidden before
			// the text message goes out.
			if(!StringUtils.isEmpty(paramAnonymousString)){
				DensityUtil.hideKeyboard(activity);
				ChatActivity.sendTextMessage(activity, paramAnonymousString);
			}
		}
	}

	
}

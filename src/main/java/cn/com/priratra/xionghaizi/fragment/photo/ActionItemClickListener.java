/*
 * Handles a pick in the receiver action sheet: it stores the picked index as the fragment's
 * receiver, shows the matching name in tvReceiver and closes the sheet.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

final class ActionItemClickListener implements OnOperItemClickL {
	private final PostCommentFragment fragment;
	private final ActionSheetDialog dialog;

	ActionItemClickListener(PostCommentFragment fragment, ActionSheetDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onOperItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position also indexes receiverNames, so the sheet's items must be listed in that
		// array's order.
		fragment.receiver = position;
		fragment.tvReceiver.setText(fragment.receiverNames[position]);
		dialog.dismiss();
	}

}

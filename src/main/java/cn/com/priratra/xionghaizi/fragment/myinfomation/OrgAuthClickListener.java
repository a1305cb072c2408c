/*
 * Click handler for the organization-certification help text. It opens a dialog that lists what
 * certification offers and closes with a single button.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class OrgAuthClickListener implements View.OnClickListener {
	final SchoolMsgFragment owner;

	OrgAuthClickListener(SchoolMsgFragment schoolMsgFragment) {
		this.owner = schoolMsgFragment;
	}

	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
		builder.setTitle("机构认证");
		builder.setMessage("1 可以有校历、有视频；\n2 可以管理班级、管理用户；\n3 可以管理内容；\n4 可以有认证标签；\n赶快来认证吧。 ");
		// With a null listener, the button only closes the dialog.
		builder.setPositiveButton("知道了", null);
		builder.show();
	}
}

/*
 * Handles the result message of an account request for RegisterInfoFragment, first dismissing its
 * progress dialog and clearing the field.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class CreateAccountHandler extends Handler {

	final RegisterInfoFragment owner;

	CreateAccountHandler(RegisterInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}

		// Code -6 counts as success: a copy of the chosen school becomes the account's school, a
		// school-change broadcast goes out, the screen backs out and a toast confirms. Any other
		// code shows msg.obj as the toast text, so msg.obj must be non-null.
		if (msg.what == -6) {
			try {
				School school = (School) (((RegisterFragment) owner.getParentFragment()).registerRequest
						.getChoosable().clone());
				MyApplication.getInstance().getAccount().setUserSchool(school);

				Intent intent = new Intent("cn.com.priratra.xionghaizi.school.change");
				owner.getActivity().sendBroadcast(intent);

			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			owner.getActivity().onBackPressed();
			ToastHelper.showToast("修改成功");
		} else {
			ToastHelper.showToast(msg.obj.toString());
		}
	}
}

/*
 * Click handler for the private-message action on PhoneAddrFragment. It packs the owner's
 * bundlePhoneAddr into a ChatActivity intent and either returns that intent as the result or opens
 * a new chat screen.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.ChatActivity;

final class PrivateMessageClickListener implements View.OnClickListener {
	final PhoneAddrFragment owner;

	PrivateMessageClickListener(PhoneAddrFragment phoneAddrFragment) {
		this.owner = phoneAddrFragment;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.owner.getActivity(),ChatActivity.class);
		intent.putExtra("bundlePhoneAddr", this.owner.bundlePhoneAddr);
		// When opened from a chat, the intent goes back as an OK result instead of starting a new
		// chat. Otherwise a type 4 chat titled "写私信" is started.
		if (this.owner.isFromChat) {
			this.owner.getActivity().setResult(Activity.RESULT_OK, intent);
		}else{
			intent.putExtra("chatType", 4);
			intent.putExtra("title", "写私信");
			this.owner.startActivity(intent);
		}
		// The activity finishes in both branches, so the chat screen or the caller takes its
		// place.
		this.owner.getActivity().finish();
	}
}

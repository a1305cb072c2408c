/*
 * A Runnable that VoiceProgressLoader.onProgress posts to set the owner's imageView back to its
 * idleImage. It reads both fields when it runs, not when it is posted.
 */
package cn.com.priratra.xionghaizi.util;

final class VoiceResetTask implements Runnable {
	final VoiceProgressLoader owner;

	VoiceResetTask(VoiceProgressLoader owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.imageView.setImageResource(owner.idleImage);
	}
}

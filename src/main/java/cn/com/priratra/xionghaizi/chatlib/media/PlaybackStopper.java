package cn.com.priratra.xionghaizi.chatlib.media;

/**
 * Stops the handler's player if it is still playing after three seconds.
 */
final class PlaybackStopper extends Thread {
	final ChatEventHandler holder;

	PlaybackStopper(ChatEventHandler handler) {
		this.holder = handler;
	}

	@Override
	public final void run() {
		try {
			// Waits 3000 ms on this thread. An interruption, or any exception from the player, is
			// ignored and ends the run.
			Thread.sleep(3000L);
			if (this.holder.player.isPlaying()) {
				this.holder.player.stop();
				return;
			}
		} catch (Exception e) {
		}
	}

}

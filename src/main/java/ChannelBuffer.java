/**
 * Attaches itself to a GameScreen; holds a buffer whose slots start at -1.
 */
public final class ChannelBuffer implements Runnable {
	private int[] channels;
	private GameScreen screen;

	public ChannelBuffer(final GameScreen rh, final int pns) {
		this.screen = rh;
		channels = new int[pns];
		for (int i = pns - 1; i >= 0; --i) {
			channels[i] = -1;
		}
		rh.channelBuffer = this;
	}

	public final boolean resetChannel() {
		screen.refresh(false);
		return true;
	}

	public final void setChannelActive(final boolean b) {
		// resetChannel always returns true after a refresh, so defaultChannel changes and a second
		// refresh happen only when b is false.
		if (resetChannel() != b) {
			screen.defaultChannel = b;
			screen.refresh(true);
		}
	}

	public final synchronized void run() {
	}
}

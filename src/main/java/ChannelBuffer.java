/**
 * Attaches itself to a GameScreen; holds a buffer whose slots start at -1.
 */
public final class ChannelBuffer implements Runnable {
	private int[] channels;
	private GameScreen screen;

	public ChannelBuffer(final GameScreen screen, final int count) {
		this.screen = screen;
		channels = new int[count];
		for (int i = count - 1; i >= 0; --i) {
			channels[i] = -1;
		}
		screen.channelBuffer = this;
	}

	public final boolean resetChannel() {
		screen.refresh(false);
		return true;
	}

	public final void setChannelActive(final boolean active) {
		// resetChannel always returns true after a refresh, so defaultChannel changes and a second
		// refresh happen only when active is false.
		if (resetChannel() != active) {
			screen.defaultChannel = active;
			screen.refresh(true);
		}
	}

	public final synchronized void run() {
	}
}

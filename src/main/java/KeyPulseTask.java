/**
 * Simulates a short press and release of a softkey on the shared canvas.
 *
 */
public final class KeyPulseTask implements Runnable {
	private int cmdCode;

	/**
	 * Creates a new KeyPulseTask.
	 *
	 * @param cmdCode	1 pulses key code -6, 2 pulses key code -7
	 */
	public KeyPulseTask(final int cmdCode) {
		this.cmdCode = cmdCode;
	}

	/**
	 * Presses the softkey, waits 200 ms and releases it.
	 *
	 */
	public final void run() {
		final MainCanvas c = SoundConfig.canvas;

		// Codes other than 1 or 2 do nothing. The 200 ms sleep keeps press and release as separate
		// events, and the release still runs if the sleep is interrupted.
		if (cmdCode == 1) {
			try {
				c.simulatePress(-6);
				Thread.sleep(200);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			c.simulateRelease(-6);
		} else if (cmdCode == 2) {
			try {
				c.simulatePress(-7);
				Thread.sleep(200);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			c.simulateRelease(-7);
		}
	}
}

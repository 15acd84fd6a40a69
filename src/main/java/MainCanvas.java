import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MainCanvas extends GameEngine {
	public boolean fullScreen = false;

	public MainCanvas() {
	}

	/**
	 * Creates the program's canvas: its music manager with five channels, and the OK and Cancel
	 * soft keys, whose commands a MenuScreen turns into key presses on this canvas.
	 */
	public MainCanvas(final MIDlet midlet) {
		new MidiPlaybackManager(this, 5);
		SoundConfig.okCommand = new Command("OK", Command.OK, 1);
		SoundConfig.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		this.addCommand(SoundConfig.cancelCommand);
		this.addCommand(SoundConfig.okCommand);
		SoundConfig.canvas = this;
		this.setCommandListener(new MenuScreen());
	}

	public void paint(final Graphics g) {
	}

	/**
	 * Returns the fixed width of this canvas.
	 *
	 * @return	132 (pixels)
	 */
	public final int getWidth() {
		// The width is fixed at 132 pixels whatever the real display is, so all layout based on
		// getWidth uses this value.
		return 132;
	}

	/**
	 * Invoked when this Canvas is no longer visible.
	 */
	public final void hideNotify() {
		super.hideNotify();
	}

	/**
	 * Invoked when this Canvas is visible again.
	 */
	public final void showNotify() {
		super.showNotify();
	}

	/**
	 * Passes the key press to the superclass handler.
	 *
	 * @param keyCode	the key that was pressed
	 */
	public final void keyPressed(final int keyCode) {
		super.keyPressed(keyCode);
	}

	/**
	 * Simulates keyPressed(int keyCode)
	 *
	 * @param keyCode	keyCode of the button to simulate the a key pressed event
	 */
	public final void simulatePress(final int keyCode) {
		// Simulated presses go through keyPressed, so they take the same path as real key presses.
		this.keyPressed(keyCode);
	}

	/**
	 * Passes the key release to the superclass handler.
	 *
	 * @param keyCode	the key that was released
	 */
	public final void keyReleased(final int keyCode) {
		super.keyReleased(keyCode);
	}

	/**
	 * Simulates keyReleased(int keyCode).
	 *
	 * @param keyCode	keyCode of the button to simulate a key released event
	 */
	public final void simulateRelease(final int keyCode) {
		this.keyReleased(keyCode);
	}

	/**
	 * Calls the superclass repeat event handler for the given <CODE>keyCode</CODE>.
	 *
	 * @param keyCode	the key that was repeated
	 */
	public final void keyRepeated(final int keyCode) {
		super.keyRepeated(keyCode);
	}

	/**
	 * Records the requested mode and switches full-screen mode on or off.
	 *
	 */
	public final void setFullScreenMode(final boolean mode) {
		// The flag is recorded before the superclass call, so a size change triggered by the
		// switch already sees the new mode in getHeight.
		this.fullScreen = mode;
		super.setFullScreenMode(mode);
	}

	/**
	 * Returns 176 in full-screen mode, otherwise the height reported by the superclass.
	 *
	 * @return the height of this canvas (pixels)
	 */
	public final int getHeight() {
		int h = 176;
		if (!fullScreen) {
			h = super.getHeight();
		}
		return h;
	}
}

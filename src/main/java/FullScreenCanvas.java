/*
 * Canvas that reports a fixed width of 176 and, after setFullScreenMode(true), a fixed height of
 * 208; otherwise it reports the platform height. fireKeyPressed and fireKeyReleased let other code
 * inject key events through the same handlers the platform calls.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class FullScreenCanvas extends Canvas {
	/**
	 * Set only by setFullScreenMode; chooses between the fixed and platform height.
	 */
	public boolean fullScreen = false;

	public final int getWidth() {
		return 176;
	}

	public void paint(Graphics graphics) {
	}

	public final void hideNotify() {
		super.hideNotify();
	}

	public final void showNotify() {
		super.showNotify();
	}

	public final void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
	}

	public final void fireKeyPressed(int keyCode) {
		keyPressed(keyCode);
	}

	public final void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
	}

	public final void fireKeyReleased(int keyCode) {
		keyReleased(keyCode);
	}

	public final void keyRepeated(int keyCode) {
		super.keyRepeated(keyCode);
	}

	public final void setFullScreenMode(boolean mode) {
		fullScreen = mode;
		super.setFullScreenMode(mode);
	}

	public final int getHeight() {
		if (fullScreen)
			return 208;
		return super.getHeight();
	}
}

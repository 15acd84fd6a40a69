/*
 * Checks the sizes that canvases report. A MainCanvas, a FullScreenCanvas and a GameScreen are
 * tested after setFullScreenMode, and the last two also before it. Two plain anonymous canvases,
 * one normal and one full-screen, give the platform's own sizes as baselines.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class CanvasesTest {
	@Test
	public void sizesAreFixedInFullScreen() throws Exception {
		Host.canvas();
		final Canvas plain = new Canvas() {
			protected void paint(final Graphics g) {
			}
		};
		final Canvas plainFull = new Canvas() {
			protected void paint(final Graphics g) {
			}
		};
		// plainFull gives the platform's full-screen height, which a GameScreen must match before
		// its own call.
		plainFull.setFullScreenMode(true);

		final MainCanvas main = new MainCanvas();
		main.setFullScreenMode(true);
		// In full-screen mode MainCanvas reports 132x176, and FullScreenCanvas and GameScreen
		// report 176x208, as the assertions below require.
		assertEquals(132, main.getWidth());
		assertEquals(176, main.getHeight());

		final FullScreenCanvas full = new FullScreenCanvas();
		// Before full-screen mode, a FullScreenCanvas reports the same height as an ordinary
		// canvas.
		assertEquals(plain.getHeight(), full.getHeight());
		full.setFullScreenMode(true);
		assertEquals(176, full.getWidth());
		assertEquals(208, full.getHeight());

		// A GameScreen is a full-screen canvas from the start, but reports the platform's height
		// until setFullScreenMode is called.
		final GameScreen game = new GameScreen();
		assertEquals(plainFull.getHeight(), game.getHeight());
		game.setFullScreenMode(true);
		assertEquals(176, game.getWidth());
		assertEquals(208, game.getHeight());
	}
}

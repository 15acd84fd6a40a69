/*
 * Runs the MIDlet through its lifecycle. Music is started through the canvas's manager, pauseApp
 * stops it, startApp shows the same canvas again, and destroyApp leaves the manager inactive.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

public class LowriderMIDletTest {
	@Test
	public void startsPausesResumesAndEnds() throws Exception {
		final MainCanvas canvas = Host.canvas();
		final LowriderMIDlet midlet = (LowriderMIDlet) AppState.midlet;
		assertEquals("1.0.0", LowriderMIDlet.appVersion);

		canvas.midiManager.allocate(0, 1, 1, 1);
		canvas.midiManager.queue(0, 0);
		// run is called directly on this thread, so the player has already started when it
		// returns.
		canvas.midiManager.run();
		// currentPlayer has no public accessor, so it is read through Host.field.
		final Player music = (Player) Host.field(MidiPlaybackManager.class, canvas.midiManager, "currentPlayer");
		assertEquals(Player.STARTED, music.getState());

		midlet.pauseApp();
		assertNotEquals(Player.STARTED, music.getState());
		midlet.startApp();
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());

		midlet.destroyApp(true);
		assertFalse(canvas.midiManager.isActive());
	}
}

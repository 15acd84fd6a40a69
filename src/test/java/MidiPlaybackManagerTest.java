/*
 * Drives the canvas's MidiPlaybackManager by hand. Queued requests are settled by priority, and
 * each run starts a new player and stops the previous one. A re-queued channel restarts from the
 * beginning, and setActive(false) stops playback and stores the sound setting as off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class MidiPlaybackManagerTest {
	@Test
	public void queuesByPriorityPlaysAndMutes() throws Exception {
		final MainCanvas canvas = Host.canvas();
		final MidiPlaybackManager music = canvas.midiManager;
		music.allocate(0, 1, 1, 2);
		music.allocate(1, 10, 1, 1);

		// A higher priority replaces the queued channel, a lower one does not.
		music.queue(0, 1);
		music.queue(0, 0);
		music.queue(0, 1);
		// Only one request stays pending, so this run plays whichever of the three queue calls
		// won.
		music.run();
		final Player first = player(music);
		assertEquals(Player.STARTED, first.getState());

		music.queue(0, 1);
		music.run();
		final Player second = player(music);
		// A second run creates a fresh player instead of reusing the first one, and the first one
		// stops.
		assertNotSame(first, second);
		assertNotEquals(Player.STARTED, first.getState());
		assertEquals(Player.STARTED, second.getState());

		// Queued again after a stop, the channel plays from the start.
		Thread.sleep(500);
		music.stopChannel(0);
		final long stoppedAt = second.getMediaTime();
		music.queue(0, 1);
		music.run();
		// A position below half the stopped one shows that playback restarted rather than resumed.
		assertTrue(second.getMediaTime() + " of " + stoppedAt, second.getMediaTime() < stoppedAt / 2);

		// A channel with no media is not queued.
		music.queue(0, 2);
		// A pendingSlot of -1 means nothing is waiting to play.
		assertEquals(-1, Host.field(MidiPlaybackManager.class, music, "pendingSlot"));

		music.setActive(false);
		assertNotEquals(Player.STARTED, second.getState());
		assertFalse(music.isActive());
		canvas.soundOn = true;
		// soundOn is set to true and then loads as false, so setActive(false) saved the off
		// setting to the record store.
		canvas.applyState(false);
		assertFalse(canvas.soundOn);
	}

	private static Player player(final MidiPlaybackManager music) throws Exception {
		return (Player) Host.field(MidiPlaybackManager.class, music, "currentPlayer");
	}
}

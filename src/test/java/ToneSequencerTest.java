/*
 * Plays /1.mid through ToneSequencer and checks the currentPlayer field, which is read through the
 * class and so shared by all instances. A new clip replaces and stops the previous player. A 30 Hz
 * tone plays without replacing the clip's player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToneSequencerTest {
	private static byte[] clip;

	@BeforeClass
	public static void start() throws Exception {
		Host.canvas();
		clip = Globals.readResourceBytes(ToneSequencerTest.class, "/1.mid");
	}

	@Test
	public void aClipPlaysAndTheNextReplacesIt() {
		new ToneSequencer(clip).restart(1);
		// currentPlayer is read through the class, so the next ToneSequencer overwrites the same
		// field.
		final Player first = ToneSequencer.currentPlayer;
		assertEquals(Player.STARTED, first.getState());

		new ToneSequencer(clip).play();
		assertNotSame(first, ToneSequencer.currentPlayer);
		assertNotEquals(Player.STARTED, first.getState());
		assertEquals(Player.STARTED, ToneSequencer.currentPlayer.getState());
	}

	@Test
	public void thirtyHertzPlaysATone() {
		new ToneSequencer(clip).restart(0);
		final Player looping = ToneSequencer.currentPlayer;
		new ToneSequencer(30, 100).play();
		// The clip's player stays current and keeps playing after the tone starts, so a tone does
		// not take over currentPlayer.
		assertSame(looping, ToneSequencer.currentPlayer);
		assertEquals(Player.STARTED, looping.getState());
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class SoftKeysTest {
	@Test
	public void commandsBecomeSoftKeyCodes() throws Exception {
		final MainCanvas canvas = Host.canvas();
		final Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		final Vector commands = (Vector) getCommands.invoke(canvas);
		assertTrue(commands.contains(SoundConfig.okCommand) && commands.contains(SoundConfig.cancelCommand));
		final CommandListener listener = (CommandListener) Host.field(Displayable.class, canvas, "listener");

		listener.commandAction(SoundConfig.okCommand, canvas);
		assertEquals(2, MenuScreen.lastCommand);
		// The platform is checked on the first call only.
		System.setProperty("microedition.platform", "GX15");
		listener.commandAction(SoundConfig.cancelCommand, canvas);
		assertEquals(1, MenuScreen.lastCommand);

		// As on a first call on a GX15: nothing is pulsed from then on.
		SoundConfig.firstRun = true;
		MenuScreen.lastCommand = 0;
		listener.commandAction(SoundConfig.okCommand, canvas);
		assertEquals(0, MenuScreen.lastCommand);
		assertFalse(SoundConfig.keyPulseEnabled);
	}

	@Test
	public void tasksPressAndReleaseSoftKeys() throws Exception {
		SoundConfig.canvas = Host.canvas();
		final StringBuffer keys = new StringBuffer();
		Globals.screen = new GameScreen() {
			public void keyPressed(final int keyCode) {
				keys.append(" press " + keyCode);
			}

			public void keyReleased(final int keyCode) {
				keys.append(" release " + keyCode);
			}
		};
		new KeyTapTask(1).run();
		new KeyTapTask(2).run();
		new KeyTapTask(3).run();
		assertEquals(" press -6 release -6 press -7 release -7", keys.toString());

		// MainCanvas hands its keys to the game's handling, which is not in the project; what
		// shows is the 200 ms hold between press and release, for commands 1 and 2 alone.
		assertTrue(millis(new KeyPulseTask(1)) >= 190);
		assertTrue(millis(new KeyPulseTask(2)) >= 190);
		assertTrue(millis(new KeyPulseTask(3)) < 100);
	}

	private static long millis(final Runnable task) {
		final long start = System.nanoTime();
		task.run();
		return (System.nanoTime() - start) / 1000000;
	}
}

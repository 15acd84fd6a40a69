import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator in this JVM, once, as the phone's launcher would.
 */
final class Host {
	private static boolean started;

	/**
	 * Returns the program's canvas, once startApp has shown it.
	 */
	static synchronized MainCanvas canvas() throws InterruptedException {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--appclassloader", "system", "LowriderMIDlet" });
		}
		for (int i = 0; i < 200 && (AppState.midlet == null || Display.getDisplay(AppState.midlet).getCurrent() == null); i++) {
			Thread.sleep(50);
		}
		return (MainCanvas) Display.getDisplay(AppState.midlet).getCurrent();
	}

	/**
	 * Reads a field that nothing public shows.
	 */
	static Object field(final Class owner, final Object o, final String name) throws Exception {
		final Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

/*
 * Holds static state shared across the game: the running MIDlet, its canvas and settings, and the
 * sound and debug flags.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/*
 *	Static variables
 */
public class AppState {
	public static boolean muted = false;
	public static MIDlet midlet;
	private static long frameStartNanos = 0;
	private static long frameEndNanos = 0;
	public static boolean debugMode = false;
	public static Canvas canvas = null;
 	public static Settings settings = null;
}

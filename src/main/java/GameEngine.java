import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * The program's canvas: hosts the music manager, reads its media and keeps the sound setting in
 * the record store.
 */
public abstract class GameEngine extends Canvas {
	public boolean soundOn = true;
	public MidiPlaybackManager midiManager;
	public byte[] mediaFlagTable = new byte[1024];

	/**
	 * Saves soundOn to the record store, or loads it from there when it was saved before.
	 *
	 * @param save	true to save, false to load
	 */
	public void applyState(final boolean save) {
		try {
			final RecordStore store = RecordStore.openRecordStore("settings", true);
			final byte[] data = { (byte) (soundOn ? 1 : 0) };
			if (!save) {
				if (store.getNumRecords() > 0) {
					soundOn = store.getRecord(1)[0] != 0;
				}
			} else if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, 1);
			} else {
				store.setRecord(1, data, 0, 1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("applyState: " + e.toString());
		}
	}

	/**
	 * Returns the bytes of the music resource /&lt;slot&gt;.mid, or null when it is missing.
	 */
	public byte[] readMedia(final int slot) {
		return Globals.readResourceBytes(getClass(), "/" + slot + ".mid");
	}

	/**
	 * Releases the music and tells the MIDlet that it is destroyed.
	 */
	public void exit(final int code) {
		midiManager.dispose();
		AppState.midlet.notifyDestroyed();
	}

	/**
	 * Invoked when this Canvas is no longer visible; the playing music stops.
	 */
	public void hideNotify() {
		midiManager.stopChannel(-1);
	}

	public void showNotify() {
	}
}

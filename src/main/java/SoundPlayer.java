/*
 * Keeps per-index MIDI bytes, levels and priorities, and plays at most one Nokia Sound at a time.
 * load fills a slot from a resource. queue records the winning pending index by priority. run
 * stops the current sound, builds a new one through play and starts it. stopPlaying and setActive
 * clear both the pending and the playing index, and playback needs the host's active flag with no
 * shutdown.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

////////////////////////////////////////////////////////////////////
//	Loads MIDI sound resources and plays them through the Nokia sound API.

public final class SoundPlayer implements Runnable {
    private SoundHost host;
    private volatile boolean stopped;
    /**
     * Both the pending and the playing index use -1 for none.
     */
    private int pendingIndex;
    private int playingIndex;
    private byte[][] soundData;
    private int[] levels;
    private int[] priorities;
    private int[] slotIds;
    private Sound sound = null;

    public final synchronized void shutdown() {
	if (!stopped) {
	    stopped = true;
	}
    }

    public final boolean isActive() {
	// Refreshes the host before reading its active flag.
	host.refresh(false);
	if (!stopped && host.active) {
	    return true;
	} else {
	    return false;
	}
    }

    public final void setActive(boolean active) {
	// Only a real change stops sound and pushes the new flag to the host with refresh(true).
	if (isActive() != active) {
	    stopPlaying(-1);
	    host.active = active;
	    host.refresh(true);
	}
    }

	//	-----------------------------------------------------------------------
	//	Starts the pending sound, if any

    public final synchronized void run() {
	int i;
	//	Check for more work.
	if (isActive() && (i = pendingIndex) >= 0) {
	    if (playingIndex >= 0) {
		stopPlaying(0);
	    }
	    // The request is cleared before playing, so a failed start is not retried on the next run.
	    pendingIndex = -1;
	    play(i);

		// play leaves sound null for an empty slot, and playingIndex is set only after sound.play
		// succeeds.
		if (sound == null) return;
		try {
			sound.play(1);
		} catch (Throwable e) {
			return;
		}
	    playingIndex = i;
	}
    }

    public final synchronized void load(int index, int mode, int level, int priority) {
	byte[] soundData;

	if (!stopped) {
	    levels[index] = level;
	    priorities[index] = priority;

	    // Indices without a case, including 0 to 3, load the Tilt sound.
	    String resource = "/Tilt.mid";
	    switch (index) {
	    case (0x4):
		resource = "/Tilt.mid";
		break;

	    case (0x5):
		resource = "/CarSlam.mid";
		break;

	    case (0x6):
		resource = "/CarLaunch.mid";
		break;

	    case (0x7):
		resource = "/Special.mid";
		break;

	    case (0x8):
		resource = "/Cheer.mid";
		break;

	    case (0x9):
		resource = "/Boo.mid";
		break;
	    }
	    // A read failure keeps the slot's previous data, so a never-loaded slot stays null and
	    // queue ignores it.
	    try {
		soundData = readResource(resource);
		this.soundData[index] = soundData;
	    } catch (Throwable e) {
	    }
	}
    }

    public final void queue(int channel, int index) {
	if (isActive() && soundData[index] != null) {
	    //	Do not override already-pending or currently-playing sounds of
	    //	greater priority. Do override currently-playing sounds that have
	    //	finished.
	    if (pendingIndex < 0 || priorities[pendingIndex] <= priorities[index]) {
		int i = playingIndex;
		Sound sound;

		// A pending sound is replaced only by one of equal or higher priority. The playing one is
		// overridden when no Sound exists, when its state is not 0, or when its priority is not
		// higher.
		if ((sound = this.sound) == null || (sound.getState() != 0 || !(priorities[i] > priorities[index]))) {
		    pendingIndex = index;
		}
	    }
	}
    }

    public final synchronized void stopPlaying(int channel) {
	Sound sound;

	if ((sound = this.sound) != null) {
	    try {
		if (sound.getState() == 0) {
		    sound.stop();
		}
	    } catch (Throwable exc) {
	    }
	    // Dropping the reference makes play build a fresh Sound next time.
	    this.sound = null;
	}
	pendingIndex = -1;
	playingIndex = -1;
    }

    public SoundPlayer(SoundHost host, int count) {
        int i;

        this.host = host;
        this.pendingIndex = -1;
        this.playingIndex = -1;
        this.levels = new int[count];
        this.priorities = new int[count];
        this.soundData = new byte[count][];
        this.slotIds = new int[count];
        for (i = count - 1; i >= 0; i--) {
            this.slotIds[i] = -1;
        }
        host.player = this;
    }

	public final void play(int index) {
	    // Returns early when the index is already playing, negative, or has no data, keeping the
	    // current Sound.
	    if (index == playingIndex) return;

		if (index < 0) return;
		if (soundData [index] == null) return;
		
	    if (sound != null) {
			try {
			    sound.stop();
			} catch (Exception e) { }
		
			sound = null;
			// Requests collection before allocating a new Sound from the slot's bytes.
			System.gc();
	    }
		sound = new Sound(soundData[index], 1);
	}
	
    private byte[] readResource (String name) throws IOException {
        InputStream stream = getClass().getResourceAsStream(name);
        byte[] chunk = new byte[256];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;

        // Copies the stream in 256-byte chunks until read returns 0 or -1.
        while ((len = stream.read(chunk)) > 0) {
          out.write (chunk, 0, len);
        }
        stream.close ();
        return out.toByteArray ();
    }
}

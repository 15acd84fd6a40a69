/*
 * Manages game audio in two ways. For indexed tracks, run prepares a player for pendingIndex from
 * soundData and records use order in cacheOrder. Before creating a new player it closes the oldest
 * cached player of the same type. The five MIDI resources are read into the static preloadedData
 * by preloadAll and played through the single static currentPlayer by playMidi, which stopPlayback
 * and stopMidi stop and release. Sound counts as on only while the manager is not disposed and the
 * GameState's soundOn is set.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager
        implements Runnable, PlayerListener {

    /**
     * Runs once and later calls do nothing; unload(-1) then stops playback and releases every
     * track.
     */
    public final synchronized void dispose() {
        if (!disposed) {
            disposed = true;
            unload(-1);
        }
    }

    /**
     * Calls game.syncSettings(false) each time before checking soundOn.
     */
    public final boolean isSoundEnabled() {
        game.syncSettings(false);
        if (disposed || !game.soundOn) {
            return false;
        }
        return true;
    }

    /**
     * Acts only on a change: playback is stopped before soundOn flips, then syncSettings(true) is
     * called.
     */
    public final void setSoundEnabled(boolean enabled) {
        boolean isEnabled = isSoundEnabled();
        if (isEnabled != enabled) {
            stopPlayback();
            game.soundOn = enabled;
            game.syncSettings(true);
        }
    }
    private GameState game;
    private volatile boolean disposed;

    private static String getMimeType(byte soundType) {
        if (soundType == 1) {
            return "audio/x-wav";
        } else if (soundType == 2) {
            return "audio/mpeg";
        } else if (soundType == 3) {
            return "audio/amr";
        } else if (soundType == 8) {
            return "audio/x-tone-seq";
        } else if (soundType == 9) {
            return "audio/imelody";
        }
        return "audio/midi";
    }

    public synchronized final void run() {
        if (!isSoundEnabled()) {
            return;
        }

        // A negative pendingIndex means nothing is queued; it is reset to -1 below once taken.
        int sound = pendingIndex;
        if (sound < 0) {
            return;
        }

        if (activeIndex != sound) {
            activeIndex = sound;
        } else {
            if (activeIndex >= 0) {
                stopPlayback();
            }
        }

        pendingIndex = -1;
        Player player = players[sound];
        if (player != null) {
            player.getState();
        }

        // With no player yet, the oldest cached sound of the same type is closed and removed from
        // cacheOrder, e.g. order [2, 0, 4] with 0 matching becomes [2, 4].
        if (player == null) {
            // free a cached player of the same type
            for (int i = 0; i < cacheCount; i++) {
                int soundId = cacheOrder[i];
                if (soundTypes[sound] == soundTypes[soundId] && players[soundId] != null) {
                    players[soundId].close();
                    players[soundId] = null;
                    for (int j = i + 1; j < cacheCount; j++) {
                        cacheOrder[j - 1] = cacheOrder[j];
                    }
                    cacheCount--;
                    break;
                }
            }

            try {
                InputStream stream = new ByteArrayInputStream(soundData[sound]);
                player = Manager.createPlayer(stream, getMimeType(soundTypes[sound]));
                players[sound] = player;
            } catch (Throwable e) {
                return;
            }
        }

        // Moves the sound to the end of cacheOrder so index 0 holds the least recently used entry,
        // e.g. [2, 3, 4] using 3 becomes [2, 4, 3].
        for (int i = 0; i < cacheCount; i++) {
            if (cacheOrder[i] == sound) {
                for (int j = i + 1; j < cacheCount; j++) {
                    cacheOrder[j - 1] = cacheOrder[j];
                }
                cacheCount--;
                break;
            }
        }

        cacheOrder[cacheCount++] = sound;
        if (soundTypes[sound] != 0 && soundTypes[sound] != 9) {
            try {
                player.getState();
            } catch (Throwable e) {
            }
        }

        currentIndex = sound;
    }

    private int currentIndex;
    private int pendingIndex;
    private int activeIndex;
    private int cacheCount;
    private int[] cacheOrder;
    private int trackCount;
    private byte[] soundTypes;
    private byte[][] soundData;
    private Player[] players;

    public static boolean endOfMediaReached = false;
    public static long lastUpdateTime = 0L;
    public static Player currentPlayer = null;

    /**
     * A resource that fails to load leaves its slot null, since loadResource returns null on any
     * exception.
     */
    public final synchronized void preloadAll() {
        for (int i = 0; i < resourcePaths.length; i++) {
            try {
                preloadedData[i] = loadResource(i);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Index -1 unloads every track from 0 to trackCount - 1.
     */
    public final synchronized void unload(int index) {
        if (index == -1) {
            for (int j = 0; j < trackCount; j++) {
                unload(j);
            }
            return;
        }

        // Playback is stopped first if this track is current or queued, before its player is
        // closed.
        if (currentIndex == index || pendingIndex == index) {
            stopPlayback();
        }

        if (players[index] != null) {
            players[index].close();
            players[index] = null;
            ResourceCache.collectGarbage();
        }

        soundData[index] = null;
    }

    public static synchronized void stopPlayback() {
        stopMidi();
    }

    /**
     * Each construction rewrites the shared static resourcePaths, sizes the per-track arrays to
     * trackCount and registers itself as game.soundManager.
     */
    public SoundManager(GameState game, int trackCount) {
        resourcePaths[0] = "/0.mid";
        resourcePaths[1] = "/1.mid";
        resourcePaths[2] = "/2.mid";
        resourcePaths[3] = "/3.mid";
        resourcePaths[4] = "/10.mid";
        this.game = game;
        pendingIndex = -1;
        currentIndex = -1;

        this.trackCount = trackCount;
        soundTypes = new byte[trackCount];
        soundData = new byte[trackCount][];

        cacheOrder = new int[trackCount];
        players = new Player[trackCount];
        activeIndex = -1;

        game.soundManager = this;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Every event stamps the time; END_OF_MEDIA is matched by reference against the constant
        // and sets the static flag.
        lastUpdateTime = System.currentTimeMillis();
        if (event == PlayerListener.END_OF_MEDIA) {
            endOfMediaReached = true;
        }
    }

    public static String[] resourcePaths = new String[5];

    /**
     * Reads the resource twice: once to count bytes one by one, then from a fresh stream to fill
     * an array of that size. Any exception, including a null stream, yields null.
     */
    private byte[] loadResource(int index) {
        InputStream stream = null;

        try {
            stream = ResourceCache.openResource(this.getClass(), resourcePaths[index]);
            int size = 0;
            while (stream.read() != -1) {
                size++;
            }

            byte[] data = new byte[size];
            stream.close();
            stream = ResourceCache.openResource(this.getClass(), resourcePaths[index]);

            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) stream.read();
            }

            return data;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    public static byte[][] preloadedData = new byte[5][];

    /**
     * A null preloaded slot or any media error is swallowed and nothing plays; the listener is
     * attached before start so playerUpdate sees its events.
     */
    public final void playMidi(int index) {
        try {
            InputStream stream = new ByteArrayInputStream(preloadedData[index]);
            currentPlayer = Manager.createPlayer(stream, "audio/midi");
            currentPlayer.addPlayerListener(this);
            currentPlayer.realize();
            currentPlayer.prefetch();
            currentPlayer.start();
        } catch (Exception e) {
            return;
        }
    }

    public static void stopMidi() {
        // Stops the player, releases its resources and clears the reference before collecting
        // garbage; an exception is ignored and leaves currentPlayer set.
        if (currentPlayer != null) {
            try {
                currentPlayer.stop();
                currentPlayer.deallocate();
                currentPlayer = null;
                ResourceCache.collectGarbage();
            } catch (Exception e) {
            }
        }
    }
}

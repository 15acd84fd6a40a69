/*
 * Plays MIDI clips for a game host through a small cache of MMAPI players. allocate loads a clip's
 * bytes into a channel and realizes a player for it. queue chooses a pending channel by priority,
 * and run stops whatever is playing and starts that clip from the beginning. Five players are kept
 * in least-recently-used order, with players[4] the newest and players[0] the next to be closed,
 * while playerIndex maps each channel to its position or to -1.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MidiPlaybackManager implements Runnable {
   private GameEngine host;
   private int slotCount;
   /**
    * Volatile so that isActive sees a dispose made on another thread; once set, it is never
    * cleared.
    */
   private volatile boolean disposed;
   /**
    * Holds the channel waiting for run, or -1; playingSlot is the channel last started, or -1
    * after a stop.
    */
   private int pendingSlot;
   private int playingSlot;
   private byte[][] mediaData;
   private int[] loopCounts;
   private int[] priorities;
   private byte[] mediaFlags;
   private Player[] players;
   private int[] playerIndex;
   private Player currentPlayer;
   private int lastPlayedSlot = -1;

   public synchronized void dispose() {
      if (!this.disposed) {
         this.disposed = true;
         // Passing -1 releases every channel, which closes all cached players and drops all clip
         // data.
         this.release(-1);
      }

   }

   public boolean isActive() {
      this.host.applyState(false);
      return !this.disposed && this.host.soundOn;
   }

   public void setActive(boolean enabled) {
      // Playback is stopped before soundOn changes, so no clip keeps sounding after sound is
      // turned off.
      if (this.isActive() != enabled) {
         this.stopChannel(-1);
         this.host.soundOn = enabled;
         this.host.applyState(true);
      }

   }

   public synchronized void run() {
      if (this.isActive() && this.pendingSlot >= 0) {
         int slot = this.pendingSlot;
         Player player;
         if (this.playingSlot >= 0) {
            this.stopChannel(0);
         }

         // Switching to another channel deallocates the previous player; replaying the same
         // channel leaves its resources allocated.
         if (slot != this.lastPlayedSlot && this.currentPlayer != null) {
            try { // if different
               this.currentPlayer.deallocate();
            } catch (Exception e) {
               System.out.println("run.deallocate: " + this.lastPlayedSlot + ':' + slot + ':' + e.toString());
            }
         }

         // This is cleared before the player is acquired, so a failed create or prefetch drops the
         // request instead of retrying it on every run.
         this.pendingSlot = -1;
         player = this.acquirePlayer(slot);
         if (player == null) {
            return;
         }


         try {
            player.prefetch();
         } catch (Throwable e) {
            System.out.println("run.prefetch: " + e.toString());
            return;
         }


         try {
            this.lastPlayedSlot = slot;
            // A reused player starts again from the beginning, with its channel's loop count.
            player.setLoopCount(this.loopCounts[slot]);
            player.setMediaTime(0);
            player.start();
         } catch (Throwable  e) {
            System.out.println("run.start: " + e.toString());
            return;
         }

         this.playingSlot = slot;
         this.currentPlayer  = player;

      }

   }

   private synchronized Player acquirePlayer(int slot) {

      if (this.mediaData[slot] == null) {
         return null;
      }
      int playerSlot = this.playerIndex[slot];
      Player player = null;
      boolean closedOldest=false ;


      // With no cached player, the oldest one at position 0 is closed to make room, and the shifts
      // below move the new player to the top.
      if (playerSlot < 0) {
         playerSlot = 0;

         if (closedOldest = this.players[0] != null) {
            this.players[0].close();
            this.players[0] = null;
         }


         try {
            player = Manager.createPlayer(
                  new ByteArrayInputStream(this.mediaData[slot]), "audio/midi");
            player.realize();
         } catch (Throwable e) {
            System.out.println("acquirePlayer.createPlayer: " + e.toString());
            if (player != null) {
               player.close();
            }

            // the oldest cached player was closed, so the first slot still pointing at it is detached
            if (closedOldest) {
               for(slot=0; slot < this.slotCount; ++slot){
                  if(playerIndex[slot] == 0){
                     playerIndex[slot] = -1;
                     return null;
                  }
               }
               return null;
            }

            return null;
         }
      } else {
         player = this.players[playerSlot];
      }
      int i;
      // Entries above the chosen position slide down one place. For example, a channel at position
      // 2 moves players[3] and players[4] to positions 2 and 3, the channels there become 2 and 3,
      // and it takes position 4. For a new player, the channel that held position 0 drops to -1.
      for (i = playerSlot + 1; i < this.players.length; ++i) {
         this.players[i - 1] = this.players[i];
      }

      for (i = 0; i < this.slotCount; ++i) { // push this media to top of stack, and shift all slots
         if (this.playerIndex[i] >= playerSlot) {
            this.playerIndex[i] = this.playerIndex[i] - 1;
         }
      }

      playerIndex[slot] = players.length - 1;
      players[players.length-1] = player;
      return player;
   }

   public synchronized void allocate(int channel, int slot, int loopCount, int priority) {
      if (!this.disposed) {
         this.loopCounts[channel] = loopCount;
         this.priorities[channel] = priority;

         try {
            byte[] data = this.host.readMedia(slot);
            // The mask keeps the table index between 0 and 1023.
            this.mediaFlags[channel] = this.host.mediaFlagTable[slot & 1023];
            this.mediaData[channel] = data;
            // Realizing the player here lets the first run on this channel skip creation, unless
            // later allocations push it out of the five-player cache.
            this.acquirePlayer(channel);
         } catch (Throwable e) {
            System.out.println("allocateMedia: " + e.toString());
         }

      }
   }

   public synchronized void release(int channel) {
      if (channel == -1) {
         for (int i = 0; i < this.slotCount; ++i) {
            this.release(i);
         }

      } else {
         if (this.mediaData[channel] != null) {
            int position = this.playerIndex[channel];
            if (position >= 0) {
               if (this.playingSlot == channel || this.pendingSlot == channel) {
                  this.stopChannel(0);
               }

               this.players[position].close();
               this.players[position] = null;

               int i;
               // Older players shift up to fill the gap, which leaves position 0 empty. For
               // example, releasing position 3 moves players[0..2] to positions 1..3, and the
               // channels at 0, 1 and 2 become 1, 2 and 3.
               for (i = position; i > 0; --i) {
                  this.players[i] = this.players[i - 1];
               }

               for (i = 0; i < this.playerIndex.length; ++i) {
                  if (this.playerIndex[i] >= 0 && this.playerIndex[i] < position) {
                     this.playerIndex[i] = this.playerIndex[i] + 1;
                  }
               }

               this.playerIndex[channel] = -1;
               this.players[0] = null;
            }

            this.mediaData[channel] = null;
         }

      }
   }

   public void queue(int channel, int slot) {
      // A request replaces a pending one of equal or lower priority, so a pending priority of 3
      // gives way to 3 or 5 but not to 2. The clip only plays the next time run is called.
      if (this.isActive() && this.mediaData[slot] != null && (this.pendingSlot < 0 || this.priorities[this.pendingSlot] <= this.priorities[slot])) {
         this.pendingSlot = slot;

         System.out.print(this.pendingSlot);

      }

   }

   public synchronized void stopChannel(int channel) {
      if (this.currentPlayer != null) {
         try {
            this.currentPlayer.stop();
         } catch (Throwable e) {
            System.out.println("stopChannel: " + e.toString());
         }
      }

      // Both markers are cleared even when there is no player, which cancels any queued request.
      this.pendingSlot = -1;
      this.playingSlot = -1;

   }

   public MidiPlaybackManager(GameEngine host, int slotCount) {
      this.host = host;
      this.pendingSlot = -1;
      this.playingSlot = -1;
      this.slotCount = slotCount;
      this.loopCounts = new int[slotCount];
      this.priorities = new int[slotCount];
      this.mediaFlags = new byte[slotCount];
      this.mediaData = new byte[slotCount][];
      // The cache holds five players whatever slotCount is.
      this.players = new Player[5];
      this.playerIndex = new int[slotCount];

      for (int i = slotCount - 1; i >= 0; --i) {
         this.playerIndex[i] = -1;
      }

      host.midiManager = this;
   }
}

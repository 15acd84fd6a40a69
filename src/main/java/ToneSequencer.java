import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
* Plays a tone, or a media clip when no tone is set.
*/
public final class ToneSequencer implements PlayerListener
{
	private Player player;

	/**
	 *	The byte array of media data
	 */
	private byte[] mediaData = null;

	/**
	 *	How many times to loop the music (-1) infinity
	 */
	private int loopCount = 1;

 	/**
  	 * Pairs of frequency in Hz and the corresponding note value used with Manager.playTone().
  	 */
	private static final int[][] frequencyTable = {
	
									{		28		,		21	},
									{		31		,		23	},
									{		33		,		24	},
									{		37		,		26	},
									{		41		,		28	},
									{		44		,		29	},
									{		49		,		31	},
									{		55		,		33	},
									{		62		,		35	},
									{		65		,		36	},
									{		73		,		38	},
									{		82		,		40	},
									{		87		,		41	},
									{		98		,		43	},
									{		110		,		45	},
									{		123		,		47	},
									{		131		,		48	},
									{		147		,		50	},
									{		165		,		52	},
									{		175		,		53	},
									{		196		,		55	},
									{		220		,		57	},
									{		247		,		59	},
									{		262		,		60	},
									{		294		,		62	},
									{		330		,		64	},
									{		349		,		65	},
									{		392		,		67	},
									{		440		,		69	},
									{		494		,		71	},
									{		523		,		72	},
									{		587		,		74	},
									{		659		,		76	},
									{		698		,		77	},
									{		784		,		79	},
									{		880		,		81	},
									{		988		,		83	},
									{		1047	,		84	},
									{		1175	,		86	},
									{		1319	,		88	},
									{		1397	,		89	},
									{		1568	,		91	},
									{		1760	,		93	},
									{		1976	,		95	},
									{		2093	,		96	},
									{		2349	,		98	},
									{		2637	,		100	},
									{		2793	,		101	},
									{		3136	,		103	},
									{		3520	,		105	},
									{		3951	,		107	},
									{		4186	,		108	}
								};

	/** tone value to feed into Manager.playTone(). */
	private int tone = 0;
	private int duration;
	/**
	 *  Creates a new Tone Sequencer.
	 *  Converts a frequency value into a note value from frequencyTable.
	 *
	 *	@param freq		Signed integer representing the frequency to use in Hertz.
	 *	@param length	Signed long representing the duration to play the frequency in milliseconds.
	 *
	 */
	public ToneSequencer(final int freq, final long length)
	{
		// Frequencies at or beyond the table ends are clamped to the first or last note
		boolean inRange = true;

		// Clamp to the lowest note
		if (freq <= frequencyTable[0][0])
		{
			// For example, 20 Hz clamps to note 21 and 5000 Hz to note 108.
			tone = frequencyTable[0][1];
			inRange = false;
		}
		// Clamp to the highest note
		else if (freq >= frequencyTable[frequencyTable.length - 1][0])
			{
				tone = frequencyTable[frequencyTable.length - 1][1];
				inRange = false;
			}

		// If 28 Hz < freq < 4186 Hz
		if (inRange)
		{
			// Iterate through the frequencyTable to find the note corresponding to the freq
			for (int i = 0; i < frequencyTable.length - 1; i++)
			{
				// The loop skips the last row, which the clamp already handles; the first row
				// covers the gap up to the second. For example, 300 Hz lies between 294 and 330,
				// so tone becomes 62, the lower note.
				if (frequencyTable[i][0] == freq)
					tone = frequencyTable[i][1];

				// If a matching frequency is not found in frequencyTable, pick the next lowest frequency
				else if ( ( (frequencyTable[i][0]) < freq) && ( (frequencyTable[i + 1][0]) > freq))
					tone = frequencyTable[i][1];
			}

		}
		// The length is truncated to int milliseconds.
		this.duration = (int)length;
	}

	/**
	 *  Creates a new Tone Sequencer that plays a media clip.
	 *
	 *	@param data		the clip's bytes
	 */
	public ToneSequencer(final byte[] data)
	{
		mediaData = data;
	}

  /**
   *  Creates and realizes a player for mediaData, using the detected MIME type.
   */
	private void createPlayer()
	{
		try
		{
			final String mime = SoundConfig.detectMimeType( mediaData );

			// Make an Input Stream to initialize the player with.
			final ByteArrayInputStream bais = new ByteArrayInputStream(mediaData);
			// Create the player
			player = Manager.createPlayer(bais, mime);
			// Register as a Player Listener
			player.addPlayerListener(this);
			// The player must be realized before its loop count is set. play() later replaces this
			// count of 1 with loopCount.
			player.realize();
			player.setLoopCount(1);

			// Cleanup bais
			bais.close();
		} catch (Exception e)
		{
			// On failure player is left null or unrealized, and only the message is printed.
			System.out.println(e.toString());
		}
	}

	/**
	 * rewind and start the player
	 *
	 *	@param	lc			number of loops, 0 for endless
	 */
	public final synchronized void restart( final int lc )
		throws IllegalArgumentException
	{
		try
		{ // Rewind to the start
			// The rewind is skipped when there is no player or it is already at time 0.
			if ( player != null && player.getMediaTime() != 0 )
			{ player.setMediaTime( 0 ); }
		}
		catch (MediaException e)
		{ System.out.println( e.toString() ); }
		catch (Exception e)
		{ System.out.println( e.toString() ); }

		// 0 means endless and is mapped to -1, the Player value for looping forever, because
		// setLoopCount rejects 0. For example, restart(3) plays three times.
		loopCount = lc == 0 ? -1: lc;
		play();
	}

	/** Player currently in use, shared by all instances */
	public static Player currentPlayer;

	/**
	 *  Plays the tone, or otherwise the media player, stopping any other current player.
	 */
	public final synchronized void play()
	{
		 // A nonzero tone takes priority and is played at volume 100, the maximum, without
		 // touching the player.
		 try
		 {
		 	// plain tone
		 	if ( tone != 0 )
		 		Manager.playTone( tone, duration, 100 );

		 	else
				{
					if ( player == null )
						createPlayer();

					// Only one media player sounds at a time. A different current player is
					// stopped and deallocated, and this one is prefetched to start quickly.
					if ( currentPlayer != null && currentPlayer != player )
					{
						// stop and deallocate throw on a closed player, so closed players are
						// skipped.
						if ( currentPlayer.getState() != Player.CLOSED )
						{
							currentPlayer.stop();
							currentPlayer.deallocate();
						}
						player.prefetch();
					}
					// Remember as the current player
					currentPlayer = player;

					// setLoopCount is not allowed on a started or closed player, hence this guard.
					if ( player.getState() != Player.STARTED && player.getState() != Player.CLOSED )
					{
						player.setLoopCount( loopCount );
					}
					// start throws on a closed player.
					if ( player.getState() != Player.CLOSED )
					{
						player.start();
					}
				}
			}
			catch ( MediaException e )
			{
				System.out.println( e.toString() );
			}
			catch ( Exception e )
			{
				System.out.println( e.toString() );
			}
	}

   /**
	* PlayerListener callback; playback events are ignored.
	*/
  	public void playerUpdate(final Player player, final String event, final Object eventData)
	{
		// Events are compared by reference with the PlayerListener constants.
		if ( event == PlayerListener.STARTED )
		{
		 	return;
		}

		if ( event != PlayerListener.STOPPED && event != PlayerListener.END_OF_MEDIA )
		{
		 	return;
		}
	}

}

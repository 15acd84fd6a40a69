import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends MainCanvas implements CommandListener
{

	public MenuScreen()
	{
		super();
	}

   /**
     *  Maps the OK and Cancel commands to their command codes and passes
     *  them to <CODE>triggerKeyAction()</CODE>.
     *
     *  @param  c   the command that was invoked
     *
     *  @param  d   the Displayable in which the Command originated
     */

    public final synchronized void commandAction(final Command c,final Displayable d)
    {
		try
		{
			// Commands are compared by identity with the shared SoundConfig instances; any other
			// command is ignored.
			if (c == SoundConfig.okCommand)
			{
				triggerKeyAction( SoundConfig.okCode );
			}
			else if ( c == SoundConfig.cancelCommand )
			{
				triggerKeyAction( SoundConfig.cancelCode );
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    public final void paint(final Graphics g){}

	/**
	Starts a thread that pulses the softkey for the given command code,
	if enabled. On first use, disables this on the GX25 and GX15 platforms.
     */
	public final void triggerKeyAction(final int code)
	{

		// The platform check runs only on the first call. firstRun is cleared even when reading
		// the property throws.
		if (SoundConfig.firstRun)
		{
	   		// Check the platform once and switch off on GX25 and GX15.
	   		try {
				final String s = System.getProperty("microedition.platform");
				if (s != null)
				{
					if ((s.equals("GX25")) || (s.equals("GX15")))
					{
						SoundConfig.keyPulseEnabled = false;
					}
				}
			} catch (final Throwable t) {
				// Ignored if the platform property cannot be read
			}
			SoundConfig.firstRun = false;
		}

		// Store the command code
		if (SoundConfig.keyPulseEnabled)
		{
			// lastCommand is static, so it holds the latest code across all MenuScreen instances.
			lastCommand = code;

			// Pulse the softkey on a separate thread
  			// A new thread is started on each call so the 200 ms pulse does not block the command
  			// handler.
  			new Thread(new KeyPulseTask(lastCommand)).start();
	    }
	}

    /** Last command code passed to the pulsing thread.
     */
    public static int lastCommand;
}

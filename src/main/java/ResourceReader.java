/*
 * Holds shared UI state (commands, their codes, the canvas and a running flag) and a helper that
 * loads a whole resource into a byte array. Initializing this class runs the static block, so its
 * first use also constructs a MenuScreen.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;

public final class ResourceReader
{
	public static boolean ready = true;
	public static Command okCommand;

	public static Command backCommand;

	public static int okCode = 2;
	public static int backCode = 1;

	public static boolean running;

	public static FullScreenCanvas canvas;

	static
	{
		// Static setup builds a MenuScreen and marks running as true.
		new MenuScreen();
		running = true;
	}

	/**
	 * Reads in 1 KB chunks until read returns 0 or -1 and returns all bytes; returns null if the
	 * resource is missing or an IOException interrupts reading, and closes the stream either way.
	 */
	public static final byte[] readResource(Class clazz, String resName)
	{
		byte[] returnData = null;

		InputStream is = null;

		if ((is = clazz.getResourceAsStream(resName)) != null)
		{
			try
			{
				byte[] readChunk = new byte[1024];
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int len;
				while ((len = is.read(readChunk)) > 0)
				{
					out.write(readChunk, 0, len);
				}
				returnData = out.toByteArray();
				out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return returnData;
	}
}

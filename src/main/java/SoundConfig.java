import javax.microedition.lcdui.Command;

public final class SoundConfig
{
    /**
     *  Whether the softkey pulses are started; switched off on some platforms
     */
    public static boolean keyPulseEnabled = true;

    /**
     *  Command object linked to the OK softkey
     */
    public static Command okCommand;

	public static Command cancelCommand;

	public static int okCode = 2;

	public static int cancelCode = 1;

    /**
     *  True until the platform check in MenuScreen has run
     */
    public static boolean firstRun;

    /**
     *  Canvas that receives the simulated key events
     */
    public static MainCanvas canvas;

    static
    {
        new MenuScreen();
        // firstRun is set true here, so the platform check in triggerKeyAction runs on its first
        // call.
        firstRun = true;
    }

    /**
     * data must be non-null and long enough for every index tested, or an
     * ArrayIndexOutOfBoundsException is thrown. A RIFF header with neither 'W' nor 'Q' at data[8]
     * falls through to the default type.
     */
    public static final String detectMimeType(final byte[] data)
    {
        // RIFF containers: data[8] is 'W' for WAVE and 'Q' for QCP
        if (data[0] == 'R')
        {
            if(data[8] == 'W')
            {
                return "audio/x-wav";
            }
            else if(data[8] == 'Q')
            {
                return "audio/vnd.qcelp";
            }

        }

        else if (data[0] == 'M' && data[1] == 'T')
        {
            return "audio/midi";
        }

        else if (data[0] == '#')
        {
            return "audio/amr";
        }

        // SMAF: check the chunk that follows the header
        else if (data[0] == 'M' && data[1] == 'M')
        {
            // data[15] is a signed byte. For example, 0x20 gives chunkOffset 48, so bytes 48 to 50
            // are tested. If no chunk matches, the default type is used.
            final int chunkOffset = data[15]+16;

            if(data[chunkOffset] == 'A' && data[chunkOffset+1] == 'T' && data[chunkOffset+2] == 'R')
                return "audio/adpcm";
            else if(data[chunkOffset] == 'M' && data[chunkOffset+1] == 'T' && data[chunkOffset+2] == 'R')
                return "audio/adpcm";
            else if(data[chunkOffset] == 'M' && data[chunkOffset+1] == 'M' && data[chunkOffset+2] == 'M')
                return "audio/smaf-phrase";
        }
        // MPEG audio frame sync byte
        else if (data[0] == ((byte)0xFF))
        {
            // (byte)0xFF is -1, because Java bytes are signed.
            return "audio/mp3";
        }

        // If none of the file magic numbers worked,
        // return the default type.
        return "audio/midi";
    }
}

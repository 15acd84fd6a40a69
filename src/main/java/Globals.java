/*
 * Holds shared static state (the OK and exit commands and their codes, the active GameScreen,
 * flags) plus a helper that reads a whole class resource into memory.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;

public final class Globals {

    /**
     * Returns null when the resource is absent or an IOException occurs. Otherwise it copies the
     * resource through a 1024-byte buffer until a read returns 0 or less, so a 3000-byte resource
     * typically takes reads of 1024, 1024 and 952.
     */
    public static byte[] readResourceBytes(Class clazz, String name) {
        byte[] buffer = null;
        InputStream stream = clazz.getResourceAsStream(name);
        if (stream != null) {
            try {
                byte[] temp = new byte[1024];
                int length;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((length = stream.read(temp)) > 0) {
                    bytes.write(temp,
                            0,
                            length);
                }

                buffer = bytes.toByteArray();
                bytes.close();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }
    public static boolean keyPulseEnabled = true;
    public static Command okCommand;
    public static Command exitCommand;
    public static int okCode = 2;
    public static int exitCode = 1;
    public static boolean initialized;
    public static GameScreen screen;

    static {
        // Loading this class constructs a MenuScreen before initialized is set.
        new MenuScreen();
        initialized = true;
    }
}

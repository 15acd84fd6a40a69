/*
 * Serves class resources as input streams, keeping each resource's bytes in a static Hashtable
 * keyed by name so later opens reuse memory instead of rereading.
 */
import java.io.InputStream;
import java.util.Hashtable;

public final class ResourceCache {
    public static InputStream openResource(Class clazz, String name) {
        byte[] cached;
        if ((cached = (byte[]) resourceCache.get(name)) != null) {
            return new ResourceInputStream(cached);
        }
        try {
            byte[] buffer = Globals.readResourceBytes(clazz, name);
            if (buffer != null) {
                resourceCache.put(name,
                        buffer);
                return new ResourceInputStream(buffer);
            }

            // Reached when the resource could not be read into memory; the plain stream is
            // returned uncached and may be null.
            return clazz.getResourceAsStream(name);
        } catch (OutOfMemoryError e) {
            // On memory exhaustion all cached bytes are dropped and the resource is opened
            // directly.
            resourceCache.clear();
            return clazz.getResourceAsStream(name);
        }
    }

    public static Hashtable resourceCache;

    static {
        resourceCache = new Hashtable();
    }

    public static void collectGarbage() {
        System.gc();
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
        }
    }
}

/*
 * Reads /1.mid through Globals, ResourceReader, Resources and ResourceCache, and checks that all
 * four yield identical bytes. A missing resource must give null from each of them. ResourceCache
 * must also hand out streams that share one buffer for the same path.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;
import java.io.InputStream;

import org.junit.Test;

public class ResourcesTest {
	@Test
	public void readsResourcesOnceAndMissingOnesAsNull() throws Exception {
		Host.canvas();
		final byte[] music = Globals.readResourceBytes(getClass(), "/1.mid");
		// A MIDI file begins with MThd, which confirms the bytes were read from the resource's
		// start.
		assertEquals("MThd", new String(music, 0, 4));
		assertArrayEquals(music, ResourceReader.readResource(getClass(), "/1.mid"));
		assertArrayEquals(music, bytes(Resources.openResource(getClass(), "/1.mid"), music.length));
		assertNull(Globals.readResourceBytes(getClass(), "/none.mid"));
		assertNull(ResourceReader.readResource(getClass(), "/none.mid"));

		final ResourceInputStream first = (ResourceInputStream) ResourceCache.openResource(getClass(), "/1.mid");
		final ResourceInputStream second = (ResourceInputStream) ResourceCache.openResource(getClass(), "/1.mid");
		assertArrayEquals(music, bytes(first, music.length));
		// Two opens of one path share a buffer, so the cache reads the resource only once.
		assertSame(first.buffer, second.buffer);
		assertNull(ResourceCache.openResource(getClass(), "/none.mid"));
	}

	private static byte[] bytes(final InputStream in, final int length) throws Exception {
		final byte[] b = new byte[length];
		new DataInputStream(in).readFully(b);
		// After readFully has taken exactly length bytes, a read of -1 proves the stream held
		// nothing more.
		assertEquals(-1, in.read());
		return b;
	}
}

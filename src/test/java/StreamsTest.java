/*
 * Runs one sequence of read, skip, mark, available and reset over a five-byte array. It runs
 * against both ByteArrayStream and ResourceInputStream, so the two must behave alike.
 */
import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import org.junit.Test;

public class StreamsTest {
	@Test
	public void streamsReadSkipAndCount() throws Exception {
		Host.canvas();
		final byte[] data = { (byte) 0x80, 2, 3, 4, 5 };
		check(new ByteArrayStream(data));
		check(new ResourceInputStream(data));
	}

	private static void check(final InputStream in) throws Exception {
		// 0x80 comes back as 128, not -128, because read returns the byte unsigned.
		assertEquals(0x80, in.read());
		assertEquals(1, in.skip(1));
		in.mark(4);
		assertEquals(3, in.available());
		final byte[] b = new byte[4];
		// After one read and one skip, three bytes remain, so a 4-byte read returns 3 and leaves
		// the value 5 in b[2].
		assertEquals(3, in.read(b));
		assertEquals(5, b[2]);
		assertEquals(-1, in.read(b));
		// At the end of the data, skip returns 0 rather than a negative count.
		assertEquals(0, in.skip(5));
		assertEquals(0, in.available());
		// Reset returns to where mark was called, whatever the read limit.
		in.reset();
		assertEquals(3, in.read());
	}
}

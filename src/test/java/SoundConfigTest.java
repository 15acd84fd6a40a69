/*
 * Feeds detectMimeType short headers and checks the MIME type chosen for each. The headers are
 * built from ISO-8859-1 strings, so each char becomes one byte.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundConfigTest {
	@Test
	public void detectsTheTypeFromTheHeader() throws Exception {
		Host.canvas();
		assertEquals("audio/x-wav", type("RIFF\0\0\0\0WAVE"));
		assertEquals("audio/vnd.qcelp", type("RIFF\0\0\0\0QLCM"));
		assertEquals("audio/midi", type("MThd"));
		assertEquals("audio/amr", type("#!AMR\n"));
		// In SMAF data the chunk after CNTI decides the type: ATR or MTR gives ADPCM, and MMM
		// gives a phrase.
		assertEquals("audio/adpcm", type(smaf("ATR")));
		assertEquals("audio/adpcm", type(smaf("MTR")));
		assertEquals("audio/smaf-phrase", type(smaf("MMM")));
		assertEquals("audio/mp3", type("\u00FF\u00FB"));
		// An Ogg header is reported as MIDI.
		assertEquals("audio/midi", type("OggS"));
	}

	/** An SMAF header whose CNTI chunk of 2 bytes is followed by the given chunk. */
	private static String smaf(final String chunk) {
		// The chunk under test starts at offset 18: 4 magic bytes, a 4-byte zero length, CNTI, its
		// 4-byte length of 2, then its 2 content bytes.
		return "MMMD\0\0\0\0CNTI\0\0\0\2\0\0" + chunk;
	}

	private static String type(final String header) throws Exception {
		return SoundConfig.detectMimeType(header.getBytes("ISO-8859-1"));
	}
}

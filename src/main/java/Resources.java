/*
 * Opens a named resource, preferring bytes embedded in a class whose name comes from the
 * resource's file name, and falling back to the classpath resource; decodeBytes unpacks the packed
 * string those classes return.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class Resources {
	public static final InputStream openResource(Class clas, String resource) {
	    InputStream res = null;
	    Object obj = null;
		try {
			// Takes the last path segment with dots turned into underscores, e.g. "/Tilt.mid"
			// becomes class name "Tilt_mid".
			String sname = resource;
			if (sname.lastIndexOf('/') != -1) {
				sname = sname.substring(sname.lastIndexOf('/') + 1);
			}
			if (sname.lastIndexOf('.') != -1) {
				sname = sname.replace('.', '_');
			}

			Class myClass = Class.forName(sname);
			obj = myClass.newInstance();


			res = new ByteArrayInputStream(decodeBytes(obj.toString()));
		} catch (Exception e) {
			// Any failure, including a missing class, falls back to the plain resource stream.
			res = clas.getResourceAsStream(resource);
		}
		return res;
	}

	public static final byte[] decodeBytes(String sname) {
		int size = Integer.parseInt(sname.substring(0, sname.indexOf("-")));
		int counter = 0;
		int byteCounter = 0;
		char[] chrBytes = sname.toCharArray();
		byte[] res = new byte[size];
		byte bitBag = (byte) chrBytes[size + byteCounter + sname.indexOf("-") + 1];
		// The input is a decimal length, '-', that many characters holding the low bits, then one
		// extra character per seven bytes whose bits 6 down to 0 supply each byte's top bit; a
		// length of 10 takes 7 bytes from the first extra character and 3 from the second.
		for (int i = 0; i < size; i++) {
			char currChar = chrBytes[i + sname.indexOf("-") + 1];
			counter++;
			if (counter == 8) {
				counter = 1;
				byteCounter++;
				bitBag = (byte) chrBytes[byteCounter + size + sname.indexOf("-") + 1];
			}
			byte extracted =
			    (byte) ((bitBag >> (7 - counter)) << 7
				    & 0x80 | currChar);
			res[i] = extracted;
		}
		return res;
	}
}

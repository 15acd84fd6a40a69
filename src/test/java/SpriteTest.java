import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest {
	private static Image strip;

	/** A 4x2 image whose pixel (x, y) is coloured 0x30 * (x + 1) red and 0x30 * (y + 1) green. */
	@BeforeClass
	public static void start() throws Exception {
		Host.canvas();
		final int[] rgb = new int[8];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = 0xFF000000 | 0x30 * (i % 4 + 1) << 16 | 0x30 * (i / 4 + 1) << 8;
		}
		strip = Image.createRGBImage(rgb, 4, 2, false);
	}

	@Test
	public void drawsFlippedAndClipped() {
		// At offset (1, 2) from (3, 1), then mirrored about (8, 1) and flipped about (3, 6).
		Image image = draw(0, 3, 1, 0);
		assertEquals("00 31 -", at(image, 4, 3) + " " + at(image, 7, 4) + " " + at(image, 3, 3));
		image = draw(0, 8, 1, 2);
		assertEquals("30 00", at(image, 3, 3) + " " + at(image, 6, 3));
		image = draw(0, 3, 6, 1);
		assertEquals("01 00", at(image, 4, 2) + " " + at(image, 4, 3));

		// A source offset of -1 drops a column, which leaves a gap on the left, or on the right
		// when mirrored.
		image = draw(-1, 3, 1, 0);
		assertEquals("- 00 20", at(image, 4, 3) + " " + at(image, 5, 3) + " " + at(image, 7, 3));
		image = draw(-1, 8, 1, 2);
		assertEquals("20 00 -", at(image, 3, 3) + " " + at(image, 5, 3) + " " + at(image, 6, 3));
		// From source column 2, four columns wide, the two past the strip's edge are trimmed.
		image = draw(2, 3, 1, 0);
		assertEquals("20 30 -", at(image, 4, 3) + " " + at(image, 5, 3) + " " + at(image, 6, 3));
	}

	@Test
	public void flipsOffsets() {
		final Sprite sprite = sprite(0);
		assertEquals(1, sprite.getFlippedX(0));
		assertEquals(-5, sprite.getFlippedX(2));
		assertEquals(2, sprite.getFlippedY(0));
		assertEquals(-4, sprite.getFlippedY(1));
	}

	/** A sprite at offset (1, 2), four columns from source column srcX and two rows. */
	private static Sprite sprite(final int srcX) {
		final Sprite sprite = new Sprite(strip);
		sprite.setData(new short[] { 1, 2, (short) srcX, 0, 4, 2, 0, 0, 0, 0 });
		return sprite;
	}

	private static Image draw(final int srcX, final int x, final int y, final int transform) {
		final Image image = Image.createImage(12, 8);
		final Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 12, 8);
		sprite(srcX).draw(g, x, y, transform);
		return image;
	}

	/** The strip's pixel drawn at (x, y) as column and row, or - where nothing is drawn. */
	private static String at(final Image image, final int x, final int y) {
		final int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		if ((rgb[0] & 0xFFFFFF) == 0) {
			return "-";
		}
		return "" + ((rgb[0] >> 16 & 0xFF) / 0x30 - 1) + ((rgb[0] >> 8 & 0xFF) / 0x30 - 1);
	}
}

/*
 * Draws "AB" in red and then in green onto a black 8x16 image, and reads one row of each back as a
 * string. It also checks the heights BitmapFont reports for the default font and for a large bold
 * one. Host.canvas runs first so the emulator's display classes work.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest {
	@Test
	public void drawsRecolouredGlyphs() throws Exception {
		Host.canvas();
		final Image image = Image.createImage(8, 16);
		final Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 8, 16);

		BitmapFont.setPackedColor(g, 0xFF0000);
		BitmapFont.drawChars(g, "AB".toCharArray(), 0, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The expected row means each character advances four pixels, with three pixels lit in its
		// top row.
		assertEquals("RRR.RRR.", row(image, 0));
		BitmapFont.setRgbColor(g, 0, 255, 0);
		BitmapFont.drawChars(g, "AB".toCharArray(), 0, 2, 0, 8, Graphics.TOP | Graphics.LEFT);
		assertEquals("GGG.GGG.", row(image, 8));

		// The graphics context's default font is reported as 7 pixels high, while the bold large
		// font keeps its own getHeight.
		assertEquals(7, BitmapFont.getFontHeight(g.getFont()));
		final Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		assertEquals(bold.getHeight(), BitmapFont.getFontHeight(bold));
	}

	private static String row(final Image image, final int y) {
		final int[] rgb = new int[8];
		image.getRGB(rgb, 0, 8, 0, y, 8, 1);
		final StringBuffer s = new StringBuffer();
		for (int i = 0; i < rgb.length; i++) {
			// Alpha is masked off before comparing, and any colour other than pure red, green or
			// black shows as '?'.
			s.append((rgb[i] & 0xFFFFFF) == 0xFF0000 ? 'R' : (rgb[i] & 0xFFFFFF) == 0x00FF00 ? 'G' : (rgb[i] & 0xFFFFFF) == 0 ? '.' : '?');
		}
		return s.toString();
	}
}

/*
 * Draws text with a pre-rendered bitmap font when the current Font matches the style mask in the
 * font's data file, and otherwise falls back to Graphics.drawString and the Font's own metrics.
 * The static initializer loads glyph metrics from /fontImg.dat and the raw PNG bytes from
 * /fontImg.png, and any failure there zeroes styleMask. To draw in a colour, getCachedImage
 * patches that colour into the PNG palette bytes, recomputes the chunk CRC and decodes a new
 * Image, keeping recent images in a small move-to-front cache keyed by colour. drawText then draws
 * that whole image once per character, clipped to the glyph's cell.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	/**
	 * lastColor stays -1 until setRgbColor or setPackedColor is called; until then drawText takes
	 * the colour from Graphics.
	 */
	private static int lastColor = -1, styleMask, lineHeight, dataOffset,
			colorOffset, paletteLength;

	private static Image[] cachedImages;
	/**
	 * Per-character tables indexed directly by char code: the glyph's offsets (read unsigned)
	 * inside the font image, and its advance width.
	 */
	private static byte[] glyphOffsetX = new byte[256];
	private static byte[] glyphOffsetY = new byte[256];
	private static byte[] glyphWidths = new byte[256];

	private static int[] cachedColors;

	/**
	 * Raw PNG bytes, edited in place each time a new colour is rendered; only the synchronized
	 * getCachedImage writes them.
	 */
	private static byte[] fontData;

	static {
		try {
			InputStream stream = "/fontImg.dat".getClass()
					.getResourceAsStream("/fontImg.dat");
			// Header: image size, data offset, colour offset, style mask, line height
			int imageSize = unsignedInt(stream.read()) << 8
					| unsignedInt(stream.read());
			// Each header field is two bytes, high byte first; lineHeight alone is a single byte.
			dataOffset = unsignedInt(stream.read()) << 8
					| unsignedInt(stream.read());
			colorOffset = unsignedInt(stream.read()) << 8
					| unsignedInt(stream.read());
			styleMask = unsignedInt(stream.read()) << 8
					| unsignedInt(stream.read());
			lineHeight = unsignedInt(stream.read());
			// The colour must lie at least four bytes past dataOffset, where the chunk tag sits,
			// and the image must be at least 18 bytes.
			if (lineHeight < 1 || dataOffset + 4 > colorOffset
					|| colorOffset == 0 || imageSize < 18) {
				throw new Exception();
			}
			int index, read;
			// read may return fewer bytes than asked, so each loop repeats until one call delivers
			// all remaining bytes of the 256-entry table.
			for (index = 0; (read = stream.read(glyphOffsetX, index,
					glyphOffsetX.length - index)) < glyphOffsetX.length - index; index += read)
				;
			for (index = 0; (read = stream.read(glyphOffsetY, index,
					glyphOffsetY.length - index)) < glyphOffsetY.length - index; index += read)
				;
			for (index = 0; (read = stream.read(glyphWidths, index,
					glyphWidths.length - index)) < glyphWidths.length - index; index += read)
				;

			stream.close();
			stream = "/fontImg.png".getClass().getResourceAsStream(
					"/fontImg.png");
			fontData = new byte[imageSize];
			for (index = 0; (read = stream.read(fontData, index,
					fontData.length - index)) < fontData.length - index; index += read)
				;
			stream.close();

			// The four bytes before dataOffset hold the palette chunk's big-endian length, which
			// must divide by 3 for whole RGB entries.
			paletteLength = unsignedByte(fontData[dataOffset - 4]) << 24
					| unsignedByte(fontData[dataOffset - 3]) << 16
					| unsignedByte(fontData[dataOffset - 2]) << 8
					| unsignedByte(fontData[dataOffset - 1]);
			if (3 * (paletteLength / 3) != paletteLength) {
				throw new Exception();
			}
			resizeImageCache(4);
			System.gc();
		} catch (Exception e) {
			// With styleMask zero, isSupported is false for every font, so all drawing and
			// measuring falls back to the platform font.
			styleMask = 0;
		}
	}

	/**
	 * MIDP uses 0 for SIZE_MEDIUM, FACE_SYSTEM and STYLE_PLAIN, so those get bits 256, 512 and 128
	 * to be testable against styleMask; a small bold proportional font gives 8|1|64 = 73.
	 */
	private static int fontFlags(Font font) {
		int flags = font.getSize() | font.getStyle() | font.getFace();
		if (font.getSize() == Font.SIZE_MEDIUM)
			flags |= 256;
		if (font.getFace() == Font.FACE_SYSTEM)
			flags |= 512;
		if (font.isPlain())
			flags |= 128;
		return flags;
	}

	/**
	 * The font must share at least one bit with styleMask in each group: style (0x87: bold,
	 * italic, underlined, plain), size (280: small, large, medium) and face (608: monospace,
	 * proportional, system).
	 */
	private static boolean isSupported(int flags) {
		if (((flags & styleMask & 0x87) != 0)
				&& ((flags & styleMask & 280) != 0)
				&& ((flags & styleMask & 608) != 0)) {
			return true;
		}
		return false;
	}

	public static final void drawChars(Graphics g, char[] data, int off,
			int len, int x, int y, int anchor) {
		drawText(g, new String(data, off, len), x, y, anchor);
	}

	private static void drawText(Graphics g, String text, int x, int y, int anchor) {
		Image bmp;
		// Packed 0xRRGGBB with alpha dropped; this value is also the cache key.
		int color = lastColor == -1 ? g.getColor() & 0xFFFFFF : lastColor;
		// A null image means the font is unsupported or decoding failed, so the platform draws the
		// text instead.
		if ((bmp = getCachedImage(color, fontFlags(g.getFont()))) == null) {
			g.drawString(text, x, y, anchor);
		} else {
			int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g
					.getClipWidth(), clipH = g.getClipHeight();
			// The bitmap is drawn from its top, so bottom and baseline anchors move y up by the
			// full line height.
			if (((anchor & Graphics.BOTTOM) > 0) || ((anchor & Graphics.BASELINE) > 0)) {
				y -= lineHeight;
			}
			if ((anchor & Graphics.HCENTER) > 0) {
				x -= measureText(g.getFont(), text) / 2;
			} else if ((anchor & Graphics.RIGHT) > 0) {
				x -= measureText(g.getFont(), text);
			}
			// The vertical clip is the saved clip intersected with the text row and is the same
			// for every glyph.
			int top = clipY > y ? clipY : y;
			final int visibleHeight = (clipY + clipH > y + lineHeight ? y + lineHeight
					: clipY + clipH)
					- top;
			if (visibleHeight > 0) {
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					// The clip narrows to the current glyph cell, and the whole font image is
					// drawn offset so that glyph lands at x while the clip hides the rest. Glyphs
					// wholly outside the clip are skipped but still advance x.
					int left = (clipX > x ? clipX : x);
					final int visibleWidth = (clipX + clipW > x + glyphWidths[c] ? x
							+ glyphWidths[c] : clipX + clipW)
							- left;
					if (visibleWidth > 0) {
						g.setClip(left, top, visibleWidth, visibleHeight);
						g.drawImage(bmp, x - unsignedByte(glyphOffsetX[c]), y
								- unsignedByte(glyphOffsetY[c]),
								Graphics.LEFT|Graphics.TOP);
					}
					x += glyphWidths[c];
				}
			}
			// Restores the caller's clip, which the per-glyph setClip calls overwrote.
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}

	private static int measureText(Font font, String s) {
		if (isSupported(fontFlags(font))) {
			int width = 0;
			for (int i = 0; i < s.length(); i++) {
				width += glyphWidths[s.charAt(i)];
			}
			return width;
		}
		return font.stringWidth(s);
	}

	public static final void setRgbColor(Graphics g, int red, int green, int blue) {
		// For example (255, 128, 0) gives 0xFF8000.
		lastColor = (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF
				& 0xFFFFFF;
		g.setColor(red, green, blue);
	}

	public static final void setPackedColor(Graphics g, int packedRgb) {
		g.setColor(packedRgb);
		lastColor = packedRgb & 0xFFFFFF;
	}

	public static final int getFontHeight(Font font) {
		if (isSupported(fontFlags(font))) {
			return lineHeight;
		}
		return font.getHeight();
	}

	/**
	 * Copies as many existing entries as fit; new slots start with key 0 and no image, and a size
	 * below 1 becomes 1.
	 */
	private static synchronized void resizeImageCache(int size) {
		if (size < 1)
			size = 1;
		Image[] images = new Image[size];
		int[] keys = new int[size];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = 0;
		}
		if ((cachedImages != null) && (cachedColors != null))
			for (int i = 0; (i < cachedImages.length) && (i < images.length); i++) {
				images[i] = cachedImages[i];
				keys[i] = cachedColors[i];
			}
		cachedImages = images;
		cachedColors = keys;
	}

	private static synchronized Image getCachedImage(int color, int flags) {
		if (!isSupported(flags))
			return null;
		Image image = null;
		// On a miss newIndex stays at the last slot, so the shift below drops the least recently
		// used entry. A key match whose image is null, as in an unused slot keyed 0, counts as a
		// miss.
		int newIndex = cachedImages.length - 1;
		for (int i = 0; i < cachedImages.length; i++) {
			if (cachedColors[i] == color) {
				image = cachedImages[i];
				newIndex = i;
				break;
			}
		}
		if (image == null) {
			// Write the colour into the image data and recompute its checksum
			fontData[colorOffset] = (byte) (color >> 16 & 0xFF);
			fontData[colorOffset + 1] = (byte) (color >> 8 & 0xFF);
			fontData[colorOffset + 2] = (byte) (color & 0xFF);
			// CRC-32 over the 4-byte tag plus paletteLength data bytes from dataOffset, written
			// big-endian right after them, as PNG requires.
			int crc = ~crc32(-1, fontData, dataOffset, 4 + paletteLength);
			fontData[dataOffset + 4 + paletteLength] = (byte) (crc >> 24 & 0xFF);
			fontData[dataOffset + 4 + paletteLength + 1] = (byte) (crc >> 16 & 0xFF);
			fontData[dataOffset + 4 + paletteLength + 2] = (byte) (crc >> 8 & 0xFF);
			fontData[dataOffset + 4 + paletteLength + 3] = (byte) (crc & 0xFF);
			try {
				image = Image.createImage(fontData, 0, fontData.length);
			} catch (Exception err) {
				System.out.println("Error creating font image.");
				return null;
			}
		}
		// Moves entries 0..newIndex-1 down one slot and puts this colour first; a hit at slot 2
		// moves slots 0 and 1 to 1 and 2.
		for (int i = newIndex; i > 0; i--) {
			cachedColors[i] = cachedColors[i - 1];
			cachedImages[i] = cachedImages[i - 1];
		}
		cachedColors[0] = color;
		cachedImages[0] = image;
		return image;
	}

	/**
	 * Runs one byte through eight single-bit steps of the reflected CRC-32 polynomial, with no
	 * lookup table.
	 */
	private static int crcByte(int c) {
		for (int i = 0; i < 8; i++) {
			if ((c & 0x1) > 0)
				c = 0xEDB88320 ^ c >>> 1;
			else
				c >>>= 1;
		}
		return c;
	}

	/**
	 * Feeds each byte's low 8 bits into the running CRC; the caller seeds with -1 and inverts the
	 * result, as PNG CRC-32 requires.
	 */
	private static int crc32(int crc, byte[] data, int off, int len) {
		for (int i = off; i < off + len; i++) {
			crc = crcByte((crc ^ data[i]) & 0xFF) ^ crc >>> 8;
		}
		return crc;
	}

	/**
	 * Maps a signed value to 0..255, so -1 becomes 255.
	 */
	private static int unsignedByte(byte value) {
		return value >= 0 ? value : 256 + value;
	}

	/**
	 * Same mapping for InputStream.read results; an end-of-stream -1 also becomes 255.
	 */
	private static int unsignedInt(int value) {
		return value >= 0 ? value : 256 + value;
	}
}

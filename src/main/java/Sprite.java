import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
	private Image image;

	public short x, y;
	public short width, height;

	public short collisionX, collisionY;
	public short collisionWidth, collisionHeight;

	private short srcX, srcY; // Source of image to draw

	public Sprite(Image image)
	{
		this.image = image;
	}

	public final void setData(short[] spriteData)
	{
		x = spriteData[0];
		y = spriteData[1];

		srcX = spriteData[2];
		srcY = spriteData[3];
		width = spriteData[4];
		height = spriteData[5];

		collisionX = spriteData[6];
		collisionY = spriteData[7];
		collisionWidth = spriteData[8];
		collisionHeight = spriteData[9];
	}

	/** Draw the sprite on a graphics object at a given position, flipped by the given transform.
	*/
	public final void draw(Graphics g, int startX, int startY, int transform)
	{
		// Only the two flip bits are kept, so rotation transforms never reach drawRegion.
		transform &= 3;

		// Bit 2 flips horizontally, bit 1 flips vertically
		int x = startX + (((transform & 2) == 0) ? this.x : -(this.x + width));
		int y = startY + (((transform & 1) == 0) ? this.y : -(this.y + height));

		int width = this.width;
		int height = this.height;

		int srcX = this.srcX;
		int srcY = this.srcY;

		// A negative source offset is clipped: the width shrinks and the drawn position shifts right
		// by the same amount, unless flipped, as the clipped part then lies on the far side.
		if (srcX < 0)
		{
			srcX = 0;
			width += this.srcX;
			x -= ((transform & 2) == 0) ? this.srcX : 0;
		}
		if (srcY < 0)
		{
			srcY = 0;
			height += this.srcY;
			y -= ((transform & 1) == 0) ? this.srcY : 0;
		}

		int right;
		// Trims any part of the region that runs past the image's right edge, e.g. srcX 60, width
		// 20 on an 70-wide image draws 10 columns.
		if ((right = srcX + width - image.getWidth()) > 0)
		{
			width -= right;
		}

		int bottom;
		if ((bottom = srcY + height - image.getHeight()) > 0)
		{
			height -= bottom;
		}

		// Nothing is drawn when clipping leaves an empty region.
		if (width <= 0 || height <= 0) return ;

		g.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public final int getFlippedX(int transform)
	{
		// Mirrors the offset about the anchor, e.g. x 3 and width 10 flipped gives -13.
		return ((transform & 2) == 0) ? x : -(x + width);
	}

	public final int getFlippedY(int transform)
	{
		return ((transform & 1) == 0) ? y : -(y + height);
	}
}

/*
 * InputStream over a byte array that reads from position up to offset + length and supports mark
 * and reset. The public constructor covers the whole array, so offset is 0 and reading starts at
 * the first byte.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ByteArrayStream extends InputStream
{
  public byte[] data;
  public int offset;
  public int length;
  public int position;
  public int markPosition;

  public final int available()
    throws IOException
  {
    // Bytes left are length minus the bytes already consumed past offset.
    return this.length - (this.position - this.offset);
  }

  public final void close()
    throws IOException
  {
    // Releases the array reference and asks for garbage collection.
    this.data = null;
    System.gc();
  }

  public final synchronized void mark(int readLimit)
  {
    if (readLimit > this.length) {
      readLimit = this.length;
    }
    this.markPosition = this.position;
  }

  public final boolean markSupported()
  {
    return true;
  }

  public final int read()
    throws IOException
  {
    if (!isAtEnd())
    {
      this.position += 1;
      // position is already advanced, so the byte sits at position - 1 + offset; masking to 0..255
      // keeps -1 for end of data only.
      return this.data[(this.position - 1 + this.offset)] & 0xFF;
    }
    return -1;
  }

  public final int read(byte[] buf, int off, int len)
    throws IOException
  {
    int retLength = 0;
    int i = 0;
    // Copies until len bytes are taken or data runs out, returning -1 only when nothing was copied
    // at the end; a 10-byte array read with len 4 from position 8 returns 2, then -1.
    do {
      if (i >= len) {
        break;
      }
      if (isAtEnd()) {
        break;
      }
      buf[off + i] = this.data[(this.position++)];
      retLength++;

      i++;
    }
    while (!isAtEnd());
    if (isAtEnd() && retLength == 0) {
      return -1;
    }
    return retLength;
  }

  public final int read(byte[] buf)
    throws IOException
  {
    return read(buf, 0, buf.length);
  }

  public final synchronized void reset()
    throws IOException
  {
    this.position = this.markPosition;
  }

  public final long skip(long n)
    throws IOException
  {
    // Skipping past the end stops at length and returns the count actually skipped.
    if (this.position + n > this.length)
    {
      long skipped = this.length - this.position;
      this.position = this.length;
      return skipped;
    }
    this.position = ((int)(this.position + n));
    return n;
  }

  private boolean isAtEnd()
  {
    return this.position >= this.offset + this.length;
  }

  public ByteArrayStream(byte[] array)
  {
    this(array, 0, array.length);
  }

  private ByteArrayStream(byte[] array, int off, int len)
  {
    this.data = array;
    this.offset = off;
    this.length = len;
    this.position = off;
    // markPosition starts at 0, so reset before any mark returns to the array's start.
    this.markPosition = 0;
  }
}

/*
 * An InputStream over an in-memory byte array with mark and reset, used by ResourceCache to hand
 * out cached resource bytes. Position counts the bytes consumed, and markPosition holds the point
 * that reset returns to.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ResourceInputStream
        extends InputStream {

    public final int available()
            throws IOException {
        // With the public constructor's offset of 0: 10 bytes with 3 read leaves 7.
        return length - (position - buffer_offset);
    }

    public final void close()
            throws IOException {
        buffer = null;
        System.gc();
    }

    public synchronized final void mark(int readAheadLimit) {
        if (readAheadLimit > length) {
            readAheadLimit = length;
        }

        markPosition = position;
    }

    public final boolean markSupported() {
        return true;
    }

    public final int read()
            throws IOException {
        int bytesRead = -1;
        if (!isAtEnd()) {
            ++position;
            bytesRead = (buffer[position - 1 + buffer_offset] & 0xff);
        }
        return bytesRead;
    }

    public final int read(byte[] b, int off, int len)
            throws IOException {
        int bytesRead = 0;
        for (int i = 0; i < len; ++i) {
            if (isAtEnd()) {
                break;
            }
            // Copies one byte at a time and stops early at the end, so with 10 bytes and position
            // 8 a request for 5 returns 2.
            b[off + i] = buffer[position++];
            ++bytesRead;
        }
        // -1 signals end of stream only when nothing was copied; a call with len 0 before the end
        // returns 0.
        if (isAtEnd() && bytesRead == 0) {
            return -1;
        }
        return bytesRead;
    }

    public final int read(byte[] b)
            throws IOException {
        return read(b, 0, b.length);
    }

    public synchronized final void reset()
            throws IOException {
        position = markPosition;
    }

    public final long skip(long n)
            throws IOException {
        // Skipping past the end clamps to it: with length 10 and position 8, n of 5 moves to 10
        // and returns 2.
        if ((position + n) > length) {
            long skipped = length - position;
            position = length;
            return skipped;
        }

        position = (int) (position + n);
        return n;
    }

    private boolean isAtEnd() {
        if (position >= buffer_offset + length) {
            return true;
        }

        return false;
    }

    public ResourceInputStream(byte[] buffer) {
        this(buffer,
                0,
                buffer.length);
    }

    private ResourceInputStream(byte[] buffer,
            int offset,
            int length) {
        this.buffer = buffer;
        this.buffer_offset = offset;
        this.length = length;
        this.position = offset;
        // Starting markPosition at 0 makes a reset before any mark rewind to the start of a
        // zero-offset stream.
        this.markPosition = 0;
    }

    public byte[] buffer;

    public int buffer_offset;

    public int length;

    public int position;

    public int markPosition;
}

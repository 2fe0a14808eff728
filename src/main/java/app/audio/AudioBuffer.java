package app.audio;

/**
 * A thread-safe first-in first-out buffer of PCM bytes between the audio threads. A read takes
 * the whole amount asked for or nothing.
 */
public class AudioBuffer {
    private byte[] data = new byte[8192];
    private int start;
    private int length;

    /**
     * Appends len bytes, growing the buffer as needed; returns the number of bytes written.
     */
    public synchronized int write(byte[] src, int offset, int len) {
        if (length + len > data.length) {
            byte[] grown = new byte[Math.max(data.length * 2, length + len)];
            copyOut(grown, 0, length);
            data = grown;
            start = 0;
        }
        int end = (start + length) % data.length;
        int first = Math.min(len, data.length - end);
        System.arraycopy(src, offset, data, end, first);
        System.arraycopy(src, offset + first, data, 0, len - first);
        length += len;
        return len;
    }

    /**
     * Takes len bytes when that many are buffered and returns len; else takes none and returns 0.
     */
    public synchronized int read(byte[] dst, int offset, int len) {
        if (length < len) {
            return 0;
        }
        copyOut(dst, offset, len);
        start = (start + len) % data.length;
        length -= len;
        return len;
    }

    private void copyOut(byte[] dst, int offset, int len) {
        int first = Math.min(len, data.length - start);
        System.arraycopy(data, start, dst, offset, first);
        System.arraycopy(data, 0, dst, offset + first, len - first);
    }

    public synchronized int getLength() {
        return length;
    }

    /**
     * Drops the buffered bytes.
     */
    public synchronized void clear() {
        start = 0;
        length = 0;
    }

    /**
     * Drops the buffered bytes and gives back the memory grown for them.
     */
    public synchronized void reset() {
        data = new byte[8192];
        clear();
    }
}

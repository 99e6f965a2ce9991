package unnamed;

/** A byte buffer read from the front, big-endian (the media sniffers' scratch buffer). */
public final class ByteArrayReader {
    private final byte[] data;
    private int position;

    public ByteArrayReader(int size) {
        data = new byte[size];
    }

    public byte[] getData() {
        return data;
    }

    /** The next four bytes as an unsigned big-endian number. */
    public long readUnsignedInt() {
        long value = (data[position] & 0xFFL) << 24 | (data[position + 1] & 0xFFL) << 16
                | (data[position + 2] & 0xFFL) << 8 | (data[position + 3] & 0xFFL);
        position += 4;
        return value;
    }
}

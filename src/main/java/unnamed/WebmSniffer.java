/*
 * Peeks, without consuming, to test for an EBML header: it scans up to 1024 bytes (fewer if the
 * known length is shorter) for the header ID, reads the header size, then walks the child elements
 * and accepts only if they end exactly where the header does. bytesRead is the peek offset that
 * sniff and readVarInt both advance.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public final class WebmSniffer {
    public int bytesRead;
    public final ByteArrayReader scratch = new ByteArrayReader(8);

    public final long readVarInt(ExtractorInput input) throws IOException {
        input.peekFully(scratch.getData(), 0, 1);
        int firstByte = scratch.getData()[0] & 255;
        if (firstByte == 0) {
            // A zero first byte has no length marker, so Long.MIN_VALUE flags it as invalid.
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // Leading zero bits count the extra bytes and the marker bit is dropped: 0x42 gives one
        // extra byte and starting value 0x02.
        int value = firstByte & (~mask);
        input.peekFully(scratch.getData(), 1, extraBytes);
        for (int i = 0; i < extraBytes; i++) {
            value = (value << 8) + (scratch.getData()[i + 1] & 255);
        }
        this.bytesRead += extraBytes + 1;
        return value;
    }

    public boolean sniff(ExtractorInput input) throws IOException {
        long inputLength = input.getLength();
        // Length -1 means unknown, so the default 1024-byte window is used.
        int bytesToSearch = (int) (inputLength != -1 && inputLength <= 1024 ? inputLength : 1024);
        input.peekFully(scratch.getData(), 0, 4);
        long tag = this.scratch.readUnsignedInt();
        this.bytesRead = 4;
        // Scan for the EBML header element ID (0x1A45DFA3)
        while (tag != 440786851L) {
            if (++this.bytesRead == bytesToSearch) {
                return false;
            }
            input.peekFully(this.scratch.getData(), 0, 1);
            tag = ((tag << 8) & ~255L) | (this.scratch.getData()[0] & 255);
        }
        long headerSize = readVarInt(input);
        long headerStart = this.bytesRead;
        if (headerSize == Long.MIN_VALUE) {
            return false;
        }
        if (inputLength != -1 && headerStart + headerSize >= inputLength) {
            return false;
        }
        // Skip every child element of the header
        while (this.bytesRead < headerStart + headerSize) {
            if (readVarInt(input) == Long.MIN_VALUE) {
                return false;
            }
            long elementSize = readVarInt(input);
            // Sizes must fit in an int to be skipped with advancePeekPosition.
            if (elementSize < 0 || elementSize > 2147483647L) {
                return false;
            }
            if (elementSize != 0) {
                int skipBytes = (int) elementSize;
                input.advancePeekPosition(skipBytes);
                this.bytesRead += skipBytes;
            }
        }
        // An element running past the header's end gives false.
        return this.bytesRead == headerStart + headerSize;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits a BLE scan record into its AD structures (length, type, data); parsing stops at a zero length
 * or at a structure that runs past the record's end.
 */
public final class BleAdParser {
    private BleAdParser() {
    }

    public static List<BleAdElement> parse(byte[] record) {
        List<BleAdElement> elements = new ArrayList<>();
        int i = 0;
        while (record != null && i < record.length) {
            int length = record[i] & 0xff;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            int type = record[i + 1] & 0xff;
            elements.add(new BleAdElement(type, Arrays.copyOfRange(record, i + 2, i + 1 + length)));
            i += length + 1;
        }
        return elements;
    }
}

/*
 * Copies a React Native ReadableArray into a Java int array one element at a time, reading each
 * with getInt.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;

public final class ArrayConverter {
    private ArrayConverter() {
    }

    public static int[] toIntArray(ReadableArray array) {
        int[] result = new int[array.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getInt(i);
        }
        return result;
    }
}

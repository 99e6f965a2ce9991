/*
 * Reads a two-dimensional point from JSON written in either array or object form, and scales it.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class JsonPointUtils {
    private JsonPointUtils() {
    }

    /** A point written as [x, y] or {"x": .., "y": ..}, multiplied by scale. */
    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        // A missing "x" or "y" key leaves that coordinate at 0.
        float x = 0f;
        float y = 0f;
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            x = (float) reader.nextDouble();
            y = (float) reader.nextDouble();
            // Values past the first two, as in [x, y, z], are skipped so that endArray meets the
            // closing bracket.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
        } else {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("x".equals(name)) {
                    x = (float) reader.nextDouble();
                } else if ("y".equals(name)) {
                    y = (float) reader.nextDouble();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        // Both forms scale alike: {"x": 2, "y": 3} or [2, 3] with scale 2 gives (4, 6).
        return new PointF(x * scale, y * scale);
    }
}

/*
 * Parses a Lottie JSON value into a PointF scaled by the given factor, and a shared INSTANCE
 * serves all callers.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        JsonReader.Token token = reader.peek();
        if (token == JsonReader.Token.BEGIN_ARRAY) {
            // Arrays and objects are both read by JsonPointUtils.readPoint, with the same scale.
            return JsonPointUtils.readPoint(reader, scale);
        } else if (token == JsonReader.Token.BEGIN_OBJECT) {
            return JsonPointUtils.readPoint(reader, scale);
        } else if (token == JsonReader.Token.NUMBER) {
            // Two numbers read in a row become x and y, each multiplied by scale; for example, 2
            // and 3 with scale 1.5 give (3, 4.5).
            PointF point =
                    new PointF(((float)reader.nextDouble() * scale), ((float)reader.nextDouble() * scale));
            // Any values left after the first two are skipped, so the reader ends at the close of
            // the enclosing container.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return point;
        } else {
            throw new IllegalArgumentException(
                    "Cannot convert json to point. Next token is " + token);
        }
    }
}

/*
 * Parses a lottie shape's position by passing the reader and parse context to
 * KeyframeParser.parsePoints.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class PointValueParser {
    private PointValueParser() {
    }

    /** A position: an animated point. */
    public static AnimatableValue<PointF, PointF> parsePointValue(JsonReader reader, ParseContext context) throws IOException {
        // The reader is advanced by the keyframe parser, and its IOException passes straight to
        // the caller.
        return KeyframeParser.parsePoints(reader, context);
    }
}

/*
 * Turns a property's JSON into a list of Lottie keyframes. parse walks the object and keeps only
 * "k". It reads either an array of keyframe objects or a single value wrapped in one keyframe,
 * then links each keyframe to the next. parsePoints and parseFloat differ only in how a value is
 * read and in scale: points take the context's scale, floats take 1.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an animatable property {"a": 0|1, "k": value or keyframes}. A keyframe is {"t": frame,
 * "s": start value, "e": end value, "h": 1 for hold}; a keyframe without "e" ends at the next one's
 * start, and each one lasts until the next one's frame. Values between keyframes are linear.
 */
public final class KeyframeParser {
    /**
     * Index 0 is the only key parse keeps; selectName answers -1 for any other.
     */
    private static final JsonReader.Options PROPERTY = JsonReader.Options.of("k");
    private static final JsonReader.Options KEYFRAME = JsonReader.Options.of("t", "s", "e", "h");

    /**
     * Reads one value at the reader, multiplied by scale, so that one parse serves both points and
     * floats.
     */
    private interface Value<T> {
        T read(JsonReader reader, float scale) throws IOException;
    }

    private KeyframeParser() {
    }

    public static AnimatablePoints parsePoints(JsonReader reader, ParseContext context) throws IOException {
        // A bare [x, y] under "k" is read by the lambda as two numbers; keyframe values go through
        // PointFParser.
        return new AnimatablePoints(parse(reader, context, context.scale, PointFParser.INSTANCE::parse,
                (r, scale) -> new PointF((float) r.nextDouble() * scale, (float) r.nextDouble() * scale)));
    }

    public static AnimatableFloat parseFloat(JsonReader reader, ParseContext context) throws IOException {
        // Floats are not scaled: a "k" of 5 stays 5.
        return new AnimatableFloat(parse(reader, context, 1f, KeyframeParser::readFloat,
                (r, scale) -> (float) r.nextDouble() * scale));
    }

    private static Float readFloat(JsonReader reader, float scale) throws IOException {
        // A value may come as a one-element array such as [5]; the first element is taken and the
        // rest skipped before endArray.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            float value = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
            return value * scale;
        }
        return (float) reader.nextDouble() * scale;
    }

    private static <T> List<Keyframe<T>> parse(JsonReader reader, ParseContext context, float scale, Value<T> value,
                                               Value<T> valueInArray) throws IOException {
        List<Keyframe<T>> keyframes = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            // Every other key is skipped with its value, so an object without "k" yields an empty
            // list.
            if (reader.selectName(PROPERTY) != 0) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                // An array of keyframes starts with an object; a value array starts with a number.
                reader.beginArray();
                if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                    while (reader.hasNext()) {
                        keyframes.add(readKeyframe(reader, context, scale, value));
                    }
                } else {
                    // A plain value array such as [3, 4] becomes one keyframe; elements the reader
                    // leaves are skipped before endArray.
                    keyframes.add(new Keyframe<>(valueInArray.read(reader, scale)));
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }
                }
                reader.endArray();
            } else {
                keyframes.add(new Keyframe<>(value.read(reader, scale)));
            }
        }
        reader.endObject();
        // For t=0 s=10 then t=30 s=20, the first keyframe gets endFrame 30 and, lacking "e",
        // endValue 20; the last keyframe keeps the null end frame it was built with.
        for (int i = 0; i < keyframes.size() - 1; i++) {
            Keyframe<T> keyframe = keyframes.get(i);
            Keyframe<T> next = keyframes.get(i + 1);
            keyframe.endFrame = next.startFrame;
            // An explicit "e", or the start copied onto a hold, is kept.
            if (keyframe.endValue == null) {
                keyframe.endValue = next.startValue;
            }
        }
        return keyframes;
    }

    private static <T> Keyframe<T> readKeyframe(JsonReader reader, ParseContext context, float scale, Value<T> value)
            throws IOException {
        float frame = 0f;
        T start = null;
        T end = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAME)) {
                case 0:
                    frame = (float) reader.nextDouble();
                    break;
                case 1:
                    start = value.read(reader, scale);
                    break;
                case 2:
                    end = value.read(reader, scale);
                    break;
                case 3:
                    // Only 1 counts as a hold; any other number leaves it off.
                    hold = reader.nextInt() == 1;
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // Holding sets end to start, so the value stays flat until the next keyframe.
        if (hold) {
            end = start;
        }
        return new Keyframe<>(context.composition, start, end, new LinearInterpolator(), frame, null);
    }
}

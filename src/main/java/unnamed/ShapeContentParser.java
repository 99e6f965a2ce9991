/*
 * Reads one shape object from a streaming JSON reader into a ShapeContent, gathering a name,
 * animated position, size, rotation and a hidden flag. Keys outside the option list are skipped,
 * and any field never seen stays null, or false for hidden.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeContentParser {

  /**
   * selectName returns the index of the matched key in this list, so the case numbers in
   * parseShape must follow this order.
   */
  public static JsonReader.Options propertyNames = JsonReader.Options.of("nm", "p", "s", "r", "hd");

  public static ShapeContent parseShape(JsonReader reader, ParseContext context)
      throws IOException {
    String name = null;
    AnimatableValue<PointF, PointF> position = null;
    AnimatablePoints size = null;
    AnimatableFloat rotation = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(propertyNames)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          position = PointValueParser.parsePointValue(reader, context);
          break;
        case 2:
          size = KeyframeParser.parsePoints(reader, context);
          break;
        case 3:
          rotation = KeyframeParser.parseFloat(reader, context);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeContent(name, position, size, rotation, hidden);
  }
}

// Stand-in for the zh partner SDK's unnamed.JsonUtils (not in the first commit): Gson parsing, null for
// text that is not the JSON of the class.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

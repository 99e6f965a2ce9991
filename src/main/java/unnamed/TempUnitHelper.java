package unnamed;

/**
 * The user's temperature unit ("℃" or "℉"), kept in KeyValueCache.
 */
public class TempUnitHelper {

    public static final String KEY_TEMP_UNIT = "temp_unit";

    public static void setUnit(String unit) {
        KeyValueCache.putString(KEY_TEMP_UNIT, unit);
    }
}

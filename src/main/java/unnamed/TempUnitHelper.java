package unnamed;

/**
 * The user's temperature unit ("℃" or "℉"), kept in KeyValueCache.
 */
public class TempUnitHelper {

    public static final String KEY_TEMP_UNIT = "temp_unit";

    /** The two units the user can choose. */
    public static final String UNIT_CELSIUS = "\u2103";
    public static final String UNIT_FAHRENHEIT = "\u2109";

    public static void setUnit(String unit) {
        KeyValueCache.putString(KEY_TEMP_UNIT, unit);
    }

    /** "℃" unless the user chose "℉". */
    public static String getTempUnit() {
        String unit = KeyValueCache.getString(KEY_TEMP_UNIT);
        return unit == null || unit.isEmpty() ? "\u2103" : unit;
    }

    public static String getTempUnitName() {
        return getTempUnit();
    }

    public static void saveTempUnit(String unit) {
        setUnit(unit);
    }

    /** Whether the user chose "℉". */
    public static boolean isFahrenheit() {
        return "\u2109".equals(getTempUnit());
    }

    public static final String DEFAULT_TEMP_UNIT = "\u2103";
    public static final String FAHRENHEIT_UNIT = "\u2109";

    public static final String TEMP_UNIT_CELSIUS = "\u2103";
    public static final String TEMP_UNIT_FAHRENHEIT = "\u2109";

    public static String getCurrentTempUnit() {
        return getTempUnit();
    }

    /** The unit conditions are written in: the user's. */
    public static String getDefaultTempUnit() {
        return getTempUnit();
    }
}

package unnamed;

import android.os.Build;

import java.util.Locale;

/** Facts of the phone the media helpers check, and text formatting that does not follow the user's locale. */
public final class DeviceInfo {
    public static final String MANUFACTURER = Build.MANUFACTURER;
    public static final String MODEL = Build.MODEL;

    private DeviceInfo() {
    }

    /** String.format in the US locale, so numbers always use '.' as the decimal point. */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** The value itself, for a value the caller knows is not null. */
    public static <T> T castNonNull(T value) {
        return value;
    }
}

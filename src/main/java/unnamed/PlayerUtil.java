package unnamed;

import android.os.Build;

public final class PlayerUtil {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private PlayerUtil() {
    }

    /** The value itself, for a value the caller knows is not null. */
    public static <T> T castNonNull(T value) {
        return value;
    }
}

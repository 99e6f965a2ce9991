package unnamed;

/**
 * Argument check (obfuscated name kept from its callers): the value must not be null.
 */
public final class c8 {
    private c8() {
    }

    public static <T> T e(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}

package unnamed;

/** Versions of the cloud APIs the partner pages call. */
public final class ApiConstants {
    /** Version of "device.m.info.third.list". */
    public static final String THIRD_LIST_VERSION = "1.0";

    private ApiConstants() {
    }
}

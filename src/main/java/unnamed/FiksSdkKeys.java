package unnamed;

/**
 * The FIKS partner SDK's app credentials for its release and test clouds. They are settings, not real
 * keys: the partner issues them to the app; here they are empty.
 */
public final class FiksSdkKeys {
    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String TEST_APP_ID = "";
    public static String TEST_APP_KEY = "";
    public static String TEST_APP_SECRET = "";

    private FiksSdkKeys() {
    }
}

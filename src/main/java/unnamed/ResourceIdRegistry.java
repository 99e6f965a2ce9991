package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource ids the app registers at start (its icon, its small notification icon) for modules
 * that cannot see the app's R.
 */
public class ResourceIdRegistry {

    public static final String KEY_ICON = "icon";
    public static final String KEY_SMALL_ICON = "small_icon";

    private static final Map<String, Integer> sIds = new HashMap<>();

    public static synchronized void register(Map<String, Integer> ids) {
        sIds.putAll(ids);
    }

    /** 0 when nothing is registered under the key. */
    public static synchronized int get(String key) {
        Integer id = sIds.get(key);
        return id == null ? 0 : id;
    }
}

package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The partner handlers that a web page's calls reach, by biz type: registered while a partner's web
 * flow is open, released when its page goes.
 */
public final class YmJsBridge {
    private static final Map<String, BridgePlugin> PLUGINS = new ConcurrentHashMap<>();

    private YmJsBridge() {
    }

    public static void register(BridgePlugin plugin) {
        PLUGINS.put(plugin.myBizType(), plugin);
    }

    public static void release(BridgePlugin plugin) {
        PLUGINS.remove(plugin.myBizType(), plugin);
    }
}

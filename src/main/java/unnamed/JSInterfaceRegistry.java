package unnamed;

import com.ralranor.zhcommon.interfaces.JSInterface;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** The native plugins of the common web page's bridge, by the biz type they answer. */
public class JSInterfaceRegistry {
    private static final Map<String, Set<JSInterface>> INTERFACES = new ConcurrentHashMap<>();

    /** Registers a plugin under its biz type; registering it again changes nothing. */
    public static void register(JSInterface jsInterface) {
        Set<JSInterface> set = INTERFACES.get(jsInterface.myBizType());
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            INTERFACES.put(jsInterface.myBizType(), set);
        }
        set.add(jsInterface);
    }

    public static Map<String, Set<JSInterface>> getInterfaceMap() {
        return INTERFACES;
    }
}

// Stand-in for the vendor camera SDK's (com.videogo, not served) collection helper.
package com.videogo.util;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}

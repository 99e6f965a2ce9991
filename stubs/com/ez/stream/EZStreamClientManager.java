// Stand-in for the vendor camera SDK's (com.ez.stream, not served) stream client: the stream tokens it
// caches, which the preview clears before it uses a newly read device.
package com.ez.stream;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class EZStreamClientManager {
    private static EZStreamClientManager instance;
    private final List<String> tokens = new ArrayList<>();

    private EZStreamClientManager() {
    }

    public static synchronized EZStreamClientManager create(Context context) {
        if (instance == null) {
            instance = new EZStreamClientManager();
        }
        return instance;
    }

    /** 0 when the cached tokens are gone. */
    public int clearTokens() {
        tokens.clear();
        return 0;
    }
}

// Stand-in for the vendor camera SDK's (com.videogo, not served) stream token cache: the stand-in stream
// client takes no tokens, so refreshing them has nothing to do.
package com.videogo.stream;

import com.videogo.exception.BaseException;

public final class StreamTokenManager {
    private static final StreamTokenManager INSTANCE = new StreamTokenManager();

    private StreamTokenManager() {
    }

    public static StreamTokenManager getInstance() {
        return INSTANCE;
    }

    public void refreshTokenInEZStreamClient() throws BaseException {
    }
}

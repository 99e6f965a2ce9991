// Stand-in for the mimemex SDK's preference keys com.mimemex.iot.utils.Keys (not in the first commit).
package com.mimemex.iot.utils;

public final class Keys {
    public static final String KEY_MIMEMEX_USER = "key_mimemex_user";

    private Keys() {
    }
}

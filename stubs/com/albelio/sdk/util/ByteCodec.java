// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.ByteCodec (not in the first commit):
// bytes to Base64 text.
package com.albelio.sdk.util;

import android.util.Base64;

public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.net.CryptoKeys (not in the first commit):
// random AES keys, and the partner cloud's RSA public key (Base64 X.509). The partner's key is not known
// here: publicKey is the setting to fill; left empty, encrypting with it fails.
package com.albelio.sdk.net;

import com.albelio.sdk.util.PrefsUtils;

public final class CryptoKeys {
    public static String publicKey = "";

    private CryptoKeys() {
    }

    public static String randomKey(int length) {
        return PrefsUtils.randomString(length);
    }
}

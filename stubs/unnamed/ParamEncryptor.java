// Stand-in for the zh partner SDK's parameter encryptor unnamed.ParamEncryptor (not in the first commit):
// a request parameter encrypted with the SDK's AES key (AesCipher); an empty text when it cannot be.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ParamEncryptor {
    static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);

    public String encrypt(String param) {
        try {
            return new AesCipher("AES", KEY).encrypt(param);
        } catch (Exception e) {
            return "";
        }
    }
}

package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Forgets the local login: the SDK user and its session.
 */
public final class LoginStateHelper {

    private LoginStateHelper() {
    }

    public static void clearLoginState() {
        TuyaHomeSdk.getUserInstance().logout(null);
    }
}

package unnamed;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.user.api.ILogoutCallback;

/**
 * Logs the account out of the cloud; afterwards the app's start routes to the login screen.
 */
public class UserLogoutHelper {

    public static void logout(final ILogoutCallback callback) {
        FusionSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }
}

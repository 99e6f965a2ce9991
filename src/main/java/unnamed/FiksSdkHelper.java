/*
 * Connects the app to a device SDK: fetchAccessAccount requests an access account for the "FT"
 * platform and on success passes it to initSdk, picking test keys when the package name equals a
 * fixed string. initSdk builds the SDK config from the production or test key set, switches the
 * test environment before init, then turns on debug mode and sets a 120-second sub-device time.
 * Wi-Fi provisioning goes through addDeviceByWifi, and stopAddDevice forwards the SDK's stop call.
 */
package unnamed;

import android.app.Application;

import com.albelio.sdk.FIKSIoTSdk;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.bean.SdkConfig;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class FiksSdkHelper {
    public static String TAG = "FTSDK";

    public static String getTag() {
        return TAG;
    }

    public static void addDeviceByWifi(String ssId, String pwd, String bleDeviceName, String mToken, final FiksCommonListener listener) {
        // Relays both results unchanged to the caller's listener, which must not be null.
        FIKSIoTSdk.addDeviceByWifi(ssId, pwd, bleDeviceName, mToken, new FiksCommonListener() {
            @Override // com.albelio.sdk.mini.api.FiksCommonListener
            public void onFailure(int i, String s) {
                listener.onFailure(i, s);
            }

            @Override // com.albelio.sdk.mini.api.FiksCommonListener
            public void onSuccess(String deviceId) {
                listener.onSuccess(deviceId);
            }
        });
    }

    public static void initSdk(Application application, String accountId, boolean isTest) {
        try {
            FiksCommonListener configListener = new FiksCommonListener() {
                @Override
                public void onSuccess(String msg) {
                    // Init results are not acted on; both callbacks only read the tag.
                    FiksSdkHelper.getTag();
                }

                @Override
                public void onFailure(int code, String msg) {
                    FiksSdkHelper.getTag();
                }
            };

            SdkConfig config = new SdkConfig()
                    .setAppSecret(isTest ? FiksSdkKeys.TEST_APP_SECRET : FiksSdkKeys.APP_SECRET)
                    .setApplication(application)
                    .setAppKey(isTest ? FiksSdkKeys.TEST_APP_KEY : FiksSdkKeys.APP_KEY)
                    .setAppId(isTest ? FiksSdkKeys.TEST_APP_ID : FiksSdkKeys.APP_ID)
                    .setUserId(accountId)
                    .setListener(configListener);
            // Set before init; debug mode and sub-device time are applied only after init returns.
            setTestEnv(isTest);
            FIKSIoTSdk.init(config);
            setDebugMode(true);
            setSubDeviceTime(120);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get no sign that setup failed.
            e.printStackTrace();
        }
    }

    public static void fetchAccessAccount(final Application application) {
        // Failure is ignored and initSdk is not called.
        new FamilyAuthorizeBusiness().getAccessAccountFromThirdPlatform("FT", new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String accessAccount, String apiName) {
                String packageName = application.getPackageName();
                // Only this exact package name selects the test keys and test environment.
                boolean isTest = "com.example.app".equals(packageName);
                FiksSdkHelper.initSdk(application, accessAccount, isTest);
            }
        });
    }

    public static void setDebugMode(boolean isDebug) {
        FIKSIoTSdk.setDebugMode(isDebug);
    }

    public static void setSubDeviceTime(int seconds) {
        FIKSIoTSdk.setSubDeviceTime(seconds);
    }

    public static void setTestEnv(boolean isTest) {
        FIKSIoTSdk.setUpSDKTestEnv(isTest);
    }

    public static void stopAddDevice() {
        FIKSIoTSdk.stopAddDevice();
    }
}

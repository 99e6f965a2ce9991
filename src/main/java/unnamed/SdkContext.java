package unnamed;

import com.tuya.smart.android.network.TuyaSmartNetWork;

/** The cloud client id (the app key) that third-party links carry. */
public class SdkContext {

    public static String clientId = TuyaSmartNetWork.mAppId;
}

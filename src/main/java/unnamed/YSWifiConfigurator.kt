package unnamed

import android.content.Context
import com.ralranor.activator.sdk.ys.CallBack
import com.videogo.openapi.EZOpenSDK

/**
 * The vendor camera's Wi-Fi pairing (OnConfigFragment): hands the camera the Wi-Fi through the camera SDK
 * and tells the page: joined the Wi-Fi, then reached the platform (true when the camera is registered
 * already and needs no adding), or the SDK's error code.
 */
object YSWifiConfigurator {
    @Volatile
    private var callBack: CallBack? = null
    @Volatile
    private var deviceExist = false

    @JvmStatic
    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    @JvmStatic
    fun setCurrentDeviceExist(exist: Boolean) {
        deviceExist = exist
    }

    @JvmStatic
    fun startConfig(context: Context, params: HashMap<String, String>) {
        EZOpenSDK.getInstance().startConfigWifi(context, params["SerialNo"] ?: "", params["ssid"] ?: "",
            params["password"] ?: "") { code, message ->
            val target = callBack ?: return@startConfigWifi
            if (code == 0) {
                target.onConnectedToWifi()
                target.onConnectedToPlatform(deviceExist)
            } else {
                target.onConfigError(code, message)
            }
        }
    }

    @JvmStatic
    fun stopConfig() {
        callBack = null
        deviceExist = false
        EZOpenSDK.getInstance().stopConfigWifi()
    }
}

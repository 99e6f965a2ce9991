/*
 * Sends device and account requests for the "ys" API family to the server through the inherited
 * Business.asyncRequest. Every method builds a new ZhApiParams from an API name and a version
 * string and marks it as needing a session. It then adds each argument as a post field and passes
 * the expected response class with the caller's listener to asyncRequest. The methods keep no
 * state between calls, so they can be called in any order. The only link between them is the
 * values callers carry over themselves, such as an accountId or devId taken from an earlier
 * response.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.ralranor.activator.sdk.ys.bean.PidBean
import com.ralranor.activator.sdk.ys.bean.YSDeviceVersionBean
import com.ralranor.activator.sdk.ys.bean.YSTokenBean
import com.ralranor.activator.sdk.ys.bean.YSValidCodeBean
import com.ralranor.zhcommon.bean.ZhApiParams

class YsDeviceBusiness : Business() {
    /**
     * accountId is nullable and is passed to putPostData as it stands. The post keys match the
     * parameter names, and the response is read as a String.
     */
    fun addDevice(deviceSerial: String, validateCode: String, equipmentType: String, homeId: String, accountId: String?, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.add", "1.0")
        api.setSessionRequire(true)
        api.putPostData("deviceSerial", deviceSerial)
        api.putPostData("validateCode", validateCode)
        api.putPostData("equipmentType", equipmentType)
        api.putPostData("homeId", homeId)
        api.putPostData("accountId", accountId)
        asyncRequest(api, String::class.java, callBack)
    }

    /**
     * The parameter devSerial is sent under the key "deviceSerial", the same key that addDevice
     * uses, and not under "devId".
     */
    fun getDeviceRight(devSerial: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.right", "1.0")
        api.setSessionRequire(true)
        api.putPostData("deviceSerial", devSerial)
        asyncRequest(api, String::class.java, listener)
    }

    fun getDetectionStatus(devId: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.intelligence.detection.status", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, String::class.java, callBack)
    }

    fun getHumanTrack(devId: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.human.track", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, String::class.java, listener)
    }

    fun getAlgorithmConfig(devId: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.algorithm.config", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, String::class.java, listener)
    }

    fun getSceneSwitchStatus(devId: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.scene.switch.status", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, String::class.java, callBack)
    }

    /**
     * This is the only request here with API version "2.0". Every other method uses "1.0".
     */
    fun getValidCode(devId: String, callBack: Business.ResultListener<YSValidCodeBean>) {
        val api = ZhApiParams("ys.device.m.valid.code", "2.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, YSValidCodeBean::class.java, callBack)
    }

    /**
     * devType is posted under the key "category". The listener may be null and is handed to
     * asyncRequest as it is.
     */
    fun getProductKey(devType: String, listener: Business.ResultListener<PidBean>?) {
        val api = ZhApiParams("ys.device.m.getProductKey", "1.0")
        api.setSessionRequire(true)
        api.putPostData("category", devType)
        asyncRequest(api, PidBean::class.java, listener)
    }

    /**
     * Fetches a YSTokenBean for an account. registerAccount returns the same bean type, so both
     * calls give the caller the same token shape.
     */
    fun getAccountToken(accountId: String, callBack: Business.ResultListener<YSTokenBean>) {
        val api = ZhApiParams("ys.account.token.m.get", "1.0")
        api.setSessionRequire(true)
        api.putPostData("accountId", accountId)
        asyncRequest(api, YSTokenBean::class.java, callBack)
    }

    /**
     * The response class is Int::class.java, so the listener receives an Int rather than a String
     * or a bean.
     */
    fun getPower(devId: String, callBack: Business.ResultListener<Int>) {
        val api = ZhApiParams("ys.device.m.power", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, Int::class.java, callBack)
    }

    fun getDeviceVersion(devId: String, callBack: Business.ResultListener<YSDeviceVersionBean>) {
        val api = ZhApiParams("ys.device.m.version", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, YSDeviceVersionBean::class.java, callBack)
    }

    /**
     * Registers using a uid and a homeId and answers with a YSTokenBean, which is the same type
     * getAccountToken returns.
     */
    fun registerAccount(uid: String, homeId: String, callBack: Business.ResultListener<YSTokenBean>) {
        val api = ZhApiParams("ys.account.register", "1.0")
        api.setSessionRequire(true)
        api.putPostData("uid", uid)
        api.putPostData("homeId", homeId)
        asyncRequest(api, YSTokenBean::class.java, callBack)
    }

    fun renameDevice(devID: String, name: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.rename", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devID)
        api.putPostData("name", name)
        asyncRequest(api, String::class.java, callBack)
    }

    /**
     * isDefence is posted as a String. The caller must pass the exact text form the server
     * expects, because nothing here converts or checks it.
     */
    fun setDefence(devId: String, isDefence: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.defence", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        api.putPostData("isDefence", isDefence)
        asyncRequest(api, String::class.java, callBack)
    }

    /**
     * The id is posted under "deviceId", unlike the "devId" key most methods here use. status is
     * posted as an Int, not converted to a String.
     */
    fun acceptCalling(devId: String, status: Int, uid: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.accept.calling", "1.0")
        api.setSessionRequire(true)
        api.putPostData("deviceId", devId)
        api.putPostData("status", status)
        api.putPostData("uid", uid)
        asyncRequest(api, String::class.java, listener)
    }

    /**
     * channelNo and command are posted as given, with no range or format checks before the request
     * is sent.
     */
    fun controlPtzMirror(devId: String, channelNo: String, command: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.ptz.mirror", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        api.putPostData("channelNo", channelNo)
        api.putPostData("command", command)
        asyncRequest(api, String::class.java, listener)
    }

    /**
     * enable is a String, as in setHumanTrack and setSceneSwitch. The caller supplies the server's
     * expected value.
     */
    fun setIntelligenceDetection(devId: String, enable: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.set.intelligence.detection", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        api.putPostData("enable", enable)
        asyncRequest(api, String::class.java, callBack)
    }

    fun setHumanTrack(devId: String, enable: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.set.human.track", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        api.putPostData("enable", enable)
        asyncRequest(api, String::class.java, listener)
    }

    /**
     * Sends one type and value pair for each call. getAlgorithmConfig reads the config back, again
     * as a raw String.
     */
    fun setAlgorithmConfig(devId: String, type: String, value: String, listener: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.set.algorithm.config", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        api.putPostData("type", type)
        api.putPostData("value", value)
        asyncRequest(api, String::class.java, listener)
    }

    fun setSceneSwitch(devId: String, enable: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.set.scene.switch", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        api.putPostData("enable", enable)
        asyncRequest(api, String::class.java, callBack)
    }

    /**
     * accountId may be null and is passed to putPostData unchanged, the same as in addDevice.
     */
    fun unbindDevice(deviceId: String, accountId: String?, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.unbind", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", deviceId)
        api.putPostData("accountId", accountId)
        asyncRequest(api, String::class.java, callBack)
    }

    /**
     * Only asks the server to start an upgrade, and the listener receives the raw String reply.
     * getDeviceVersion is the separate call that reads version data.
     */
    fun upgradeDevice(devId: String, callBack: Business.ResultListener<String>) {
        val api = ZhApiParams("ys.device.m.upgrade", "1.0")
        api.setSessionRequire(true)
        api.putPostData("devId", devId)
        asyncRequest(api, String::class.java, callBack)
    }
}
